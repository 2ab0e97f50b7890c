/*
 * Dependency-injection factory that builds a ProfileManager from three providers, taking a
 * Context, GtmManager and ProfileApi from them on every get call.
 */
package com.ixrerex.android.silkair.login.profile;

import android.content.Context;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.login.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileManager_Factory implements Factory<ProfileManager> {
  private final Provider<Context> contextProvider;

  private final Provider<GtmManager> gtmManagerProvider;

  private final Provider<ProfileApi> profileApiProvider;

  public ProfileManager_Factory(
      Provider<Context> contextProvider,
      Provider<GtmManager> gtmManagerProvider,
      Provider<ProfileApi> profileApiProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider shows up
    // later as a NullPointerException in get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert profileApiProvider != null;
    this.profileApiProvider = profileApiProvider;
  }

  @Override
  public ProfileManager get() {    
    // Each call builds a new ProfileManager, which also opens its own InternalStorageAdapter; any
    // single-instance behaviour must come from whatever caches the result of this factory.
    return new ProfileManager(
        contextProvider.get(), gtmManagerProvider.get(), profileApiProvider.get());
  }

  public static Factory<ProfileManager> create(
      Provider<Context> contextProvider,
      Provider<GtmManager> gtmManagerProvider,
      Provider<ProfileApi> profileApiProvider) {    
    return new ProfileManager_Factory(contextProvider, gtmManagerProvider, profileApiProvider);
  }
}
