/*
 * Dagger factory that asks its RestAdapter provider for an adapter on each get() and lets
 * RecentActivitiesModule create the API from it; it keeps no instance between calls.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class RecentActivitiesModule_ProvideRecentActivitiesApiFactory implements Factory<RecentActivitiesApi> {
  private final RecentActivitiesModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public RecentActivitiesModule_ProvideRecentActivitiesApiFactory(
      RecentActivitiesModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public RecentActivitiesApi get() {  
    // A null API from the module fails here with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideRecentActivitiesApi(siaRestAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecentActivitiesApi> create(
      RecentActivitiesModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {  
    return new RecentActivitiesModule_ProvideRecentActivitiesApiFactory(module, siaRestAdapterProvider);
  }
}
