/*
 * Puts a Picasso instance into a MediaControlPanel's package-visible picasso field. Each call of
 * injectMembers or injectPicasso takes a fresh value from the held provider, and create is a
 * factory for the injector.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaControlPanel_MembersInjector implements MembersInjector<MediaControlPanel> {
  private final Provider<Picasso> picassoProvider;

  public MediaControlPanel_MembersInjector(Provider<Picasso> picassoProvider) {  
    // Java assertions run only when enabled; otherwise a null provider passes here and fails later
    // when get is called.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<MediaControlPanel> create(Provider<Picasso> picassoProvider) {  
      return new MediaControlPanel_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(MediaControlPanel instance) {  
    // A null panel fails here with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(MediaControlPanel instance, Provider<Picasso> picassoProvider) {  
    instance.picasso = picassoProvider.get();
  }
}
