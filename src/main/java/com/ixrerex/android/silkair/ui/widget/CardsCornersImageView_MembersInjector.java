/*
 * Dagger injector that fills the picasso field of a CardsCornersImageView. The constructor and
 * create store the provider. injectMembers rejects a null view and assigns provider.get() on each
 * call. injectPicasso does the same assignment as a static helper, without the null check.
 */
package com.ixrerex.android.silkair.ui.widget;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardsCornersImageView_MembersInjector implements MembersInjector<CardsCornersImageView> {
  private final Provider<Picasso> picassoProvider;

  public CardsCornersImageView_MembersInjector(Provider<Picasso> picassoProvider) {
    // The assert only runs when assertions are enabled, so a null provider can otherwise be stored
    // and fail later at get().
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<CardsCornersImageView> create(Provider<Picasso> picassoProvider) {
      return new CardsCornersImageView_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(CardsCornersImageView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(CardsCornersImageView instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
