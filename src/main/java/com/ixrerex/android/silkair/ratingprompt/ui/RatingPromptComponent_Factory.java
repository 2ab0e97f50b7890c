/*
 * Dagger factory for RatingPromptComponent. get() calls the constructor with a fresh value from
 * ratingPromptManagerProvider and then runs the new object through the members injector. create is
 * a static shortcut to the constructor that takes the same two arguments.
 */
package com.ixrerex.android.silkair.ratingprompt.ui;

import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RatingPromptComponent_Factory implements Factory<RatingPromptComponent> {
  private final MembersInjector<RatingPromptComponent> ratingPromptComponentMembersInjector;
  private final Provider<RatingPromptManager> ratingPromptManagerProvider;

  public RatingPromptComponent_Factory(
      MembersInjector<RatingPromptComponent> ratingPromptComponentMembersInjector,
      Provider<RatingPromptManager> ratingPromptManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise the arguments are
    // stored as given.
    assert ratingPromptComponentMembersInjector != null;
    this.ratingPromptComponentMembersInjector = ratingPromptComponentMembersInjector;
    assert ratingPromptManagerProvider != null;
    this.ratingPromptManagerProvider = ratingPromptManagerProvider;
  }

  @Override
  public RatingPromptComponent get() {
    // Constructor injection happens first, then member injection on the built object, and the
    // value returned is whatever injectMembers gives back.
    return MembersInjectors.injectMembers(
        ratingPromptComponentMembersInjector,
        new RatingPromptComponent(ratingPromptManagerProvider.get()));
  }

  public static Factory<RatingPromptComponent> create(
      MembersInjector<RatingPromptComponent> ratingPromptComponentMembersInjector,
      Provider<RatingPromptManager> ratingPromptManagerProvider) {
    return new RatingPromptComponent_Factory(
        ratingPromptComponentMembersInjector, ratingPromptManagerProvider);
  }
}
