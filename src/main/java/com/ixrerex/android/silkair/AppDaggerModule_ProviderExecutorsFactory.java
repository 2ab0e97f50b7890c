/*
 * Yields the shared ExecutorService by delegating to AppDaggerModule.providerExecutors.
 */
package com.ixrerex.android.silkair;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

public final class AppDaggerModule_ProviderExecutorsFactory implements Factory<ExecutorService> {
  private final AppDaggerModule module;

  public AppDaggerModule_ProviderExecutorsFactory(AppDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ExecutorService get() {  
    // No caching here: each get() calls providerExecutors(), which starts a new fixed pool of
    // THREADS_NUMBER threads; null becomes a NullPointerException.
    return Preconditions.checkNotNull(module.providerExecutors(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExecutorService> create(AppDaggerModule module) {  
    return new AppDaggerModule_ProviderExecutorsFactory(module);
  }
}
