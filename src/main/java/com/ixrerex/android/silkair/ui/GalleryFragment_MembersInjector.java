/*
 * Fills the picasso field of a GalleryFragment from a Provider. The provider is kept from
 * construction, and every injectMembers call takes a fresh get result and assigns it.
 */
package com.ixrerex.android.silkair.ui;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GalleryFragment_MembersInjector implements MembersInjector<GalleryFragment> {
  private final Provider<Picasso> picassoProvider;

  public GalleryFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    // As a Java assert, this check is skipped unless assertions are enabled.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  @Override
  public void injectMembers(GalleryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }

  public static MembersInjector<GalleryFragment> create(Provider<Picasso> picassoProvider) {
    return new GalleryFragment_MembersInjector(picassoProvider);
  }

  /**
   * Same assignment as injectMembers, without rejecting a null instance first.
   */
  public static void injectPicasso(
      GalleryFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
