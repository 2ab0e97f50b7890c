/*
 * Dagger members injector for PicassoInjection. It holds a Picasso provider and writes
 * provider.get() into the holder's picasso field on each injection, so whether instances repeat
 * depends on that provider.
 */
package com.ixrerex.android.silkair.ui.widget;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PicassoInjection_MembersInjector implements MembersInjector<PicassoInjection> {
  private final Provider<Picasso> picassoProvider;

  public PicassoInjection_MembersInjector(Provider<Picasso> picassoProvider) {
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PicassoInjection> create(Provider<Picasso> picassoProvider) {
    return new PicassoInjection_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PicassoInjection instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null instance is rejected with an exception first; injectPicasso below does the same write
    // without that check.
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(PicassoInjection instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
