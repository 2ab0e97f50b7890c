/*
 * Yields the "COMP" Scheduler by fetching the ExecutorService from its provider and handing it to
 * AppDaggerModule.provideComputationalThreadScheduler.
 */
package com.ixrerex.android.silkair;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import rx.Scheduler;

public final class AppDaggerModule_ProvideComputationalThreadSchedulerFactory implements Factory<Scheduler> {
  private final AppDaggerModule module;
  private final Provider<ExecutorService> executorProvider;

  public AppDaggerModule_ProvideComputationalThreadSchedulerFactory(AppDaggerModule module, Provider<ExecutorService> executorProvider) {  
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
  }

  @Override
  public Scheduler get() {  
    // No caching here: each call reads the executor provider and calls the module method again; a
    // null return becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideComputationalThreadScheduler(executorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(AppDaggerModule module, Provider<ExecutorService> executorProvider) {  
    return new AppDaggerModule_ProvideComputationalThreadSchedulerFactory(module, executorProvider);
  }
}
