/*
 * Dagger factory for RatingPromptStorage: get builds a storage from the Context the provider
 * supplies, then passes it through the members injector before returning it.
 */
package com.ixrerex.android.silkair.ratingprompt;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RatingPromptStorage_Factory implements Factory<RatingPromptStorage> {
  private final MembersInjector<RatingPromptStorage> ratingPromptStorageMembersInjector;
  private final Provider<Context> contextProvider;

  public RatingPromptStorage_Factory(
      MembersInjector<RatingPromptStorage> ratingPromptStorageMembersInjector,
      Provider<Context> contextProvider) {  
    // Both dependencies are checked only when Java assertions are enabled.
    assert ratingPromptStorageMembersInjector != null;
    this.ratingPromptStorageMembersInjector = ratingPromptStorageMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RatingPromptStorage get() {  
    // MembersInjectors.injectMembers runs the injector on the new instance and returns that same
    // instance.
    return MembersInjectors.injectMembers(ratingPromptStorageMembersInjector, new RatingPromptStorage(contextProvider.get()));
  }

  public static Factory<RatingPromptStorage> create(
      MembersInjector<RatingPromptStorage> ratingPromptStorageMembersInjector,
      Provider<Context> contextProvider) {  
    return new RatingPromptStorage_Factory(ratingPromptStorageMembersInjector, contextProvider);
  }
}
