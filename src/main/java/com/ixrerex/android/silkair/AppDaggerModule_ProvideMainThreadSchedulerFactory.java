/*
 * Yields the "MAIN" Scheduler by delegating each get() to
 * AppDaggerModule.provideMainThreadScheduler.
 */
package com.ixrerex.android.silkair;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class AppDaggerModule_ProvideMainThreadSchedulerFactory implements Factory<Scheduler> {
  private final AppDaggerModule module;

  public AppDaggerModule_ProvideMainThreadSchedulerFactory(AppDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {  
    // Preconditions.checkNotNull turns a null from the module method into a NullPointerException
    // with this message, rather than passing null on.
    return Preconditions.checkNotNull(module.provideMainThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(AppDaggerModule module) {  
    return new AppDaggerModule_ProvideMainThreadSchedulerFactory(module);
  }
}
