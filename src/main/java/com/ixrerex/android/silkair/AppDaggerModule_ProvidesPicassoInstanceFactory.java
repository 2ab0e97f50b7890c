/*
 * Yields a Picasso instance by reading the Context and ExecutorService providers and passing both
 * to AppDaggerModule.providesPicassoInstance, which builds Picasso on that executor.
 */
package com.ixrerex.android.silkair;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class AppDaggerModule_ProvidesPicassoInstanceFactory implements Factory<Picasso> {
  private final AppDaggerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ExecutorService> executorServiceProvider;

  public AppDaggerModule_ProvidesPicassoInstanceFactory(AppDaggerModule module, Provider<Context> contextProvider, Provider<ExecutorService> executorServiceProvider) {  
    // Asserts run only with assertions enabled; without them a null module or provider is kept and
    // fails at get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert executorServiceProvider != null;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public Picasso get() {  
    // Both providers are read on every call and a new Picasso is built each time; a null result
    // becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesPicassoInstance(contextProvider.get(), executorServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(AppDaggerModule module, Provider<Context> contextProvider, Provider<ExecutorService> executorServiceProvider) {  
    return new AppDaggerModule_ProvidesPicassoInstanceFactory(module, contextProvider, executorServiceProvider);
  }
}
