/*
 * Builds FareDealsManager instances from providers for its API client and its main-thread
 * Scheduler. Each get() call asks both providers and constructs a new manager, and create() is a
 * static shortcut to the constructor.
 */
package com.ixrerex.android.silkair.faredeal;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class FareDealsManager_Factory implements Factory<FareDealsManager> {
  private final Provider<FareDealsApi> fareDealsApiProvider;
  private final Provider<Scheduler> uiSchedulerProvider;

  public FareDealsManager_Factory(Provider<FareDealsApi> fareDealsApiProvider,
      Provider<Scheduler> uiSchedulerProvider) {  
    // These asserts run only when assertions are enabled; without them, null providers are not
    // checked here.
    assert fareDealsApiProvider != null;
    this.fareDealsApiProvider = fareDealsApiProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public FareDealsManager get() {  
    return new FareDealsManager(fareDealsApiProvider.get(), uiSchedulerProvider.get());
  }

  public static Factory<FareDealsManager> create(Provider<FareDealsApi> fareDealsApiProvider,
      Provider<Scheduler> uiSchedulerProvider) {  
    return new FareDealsManager_Factory(fareDealsApiProvider, uiSchedulerProvider);
  }
}
