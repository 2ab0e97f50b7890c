/*
 * get constructs a new GroundContentManager on every call, using a Gson, the ground API and the
 * main scheduler taken from three providers.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class GroundContentManager_Factory implements Factory<GroundContentManager> {
  private final Provider<Gson> gsonProvider;
  private final Provider<GroundApi> groundApiProvider;
  private final Provider<Scheduler> mainSchedulerProvider;

  /**
   * The null checks on the providers are asserts, which are skipped unless assertions are enabled.
   */
  public GroundContentManager_Factory(
      Provider<Gson> gsonProvider,
      Provider<GroundApi> groundApiProvider,
      Provider<Scheduler> mainSchedulerProvider) {  
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;  
    assert groundApiProvider != null;
    this.groundApiProvider = groundApiProvider;  
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public GroundContentManager get() {    
    // Each provider is read once per call, in constructor argument order.
    return new GroundContentManager(gsonProvider.get(), groundApiProvider.get(), mainSchedulerProvider.get());  
  }

  public static Factory<GroundContentManager> create(
      Provider<Gson> gsonProvider,
      Provider<GroundApi> groundApiProvider,
      Provider<Scheduler> mainSchedulerProvider) {  
    return new GroundContentManager_Factory(gsonProvider, groundApiProvider, mainSchedulerProvider);
  }
}
