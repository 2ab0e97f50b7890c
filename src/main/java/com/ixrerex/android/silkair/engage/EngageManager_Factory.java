/*
 * Dagger factory that builds a new EngageManager from three providers each time get is called,
 * taking a value from each provider at that moment. The asserts reject null providers only when
 * assertions are enabled at run time. The static create method is the entry point for obtaining
 * the factory.
 */
package com.ixrerex.android.silkair.engage;

import android.content.Context;

import com.ixrerex.android.silkair.login.LoginManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EngageManager_Factory implements Factory<EngageManager> {
  private final Provider<Context> contextProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<EngageStatusApi> engageStatusApiProvider;

  public EngageManager_Factory(
      Provider<Context> contextProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<EngageStatusApi> engageStatusApiProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert engageStatusApiProvider != null;
    this.engageStatusApiProvider = engageStatusApiProvider;
  }

  @Override
  public EngageManager get() {    
    return new EngageManager(
        contextProvider.get(), loginManagerProvider.get(), engageStatusApiProvider.get());
  }

  public static Factory<EngageManager> create(
      Provider<Context> contextProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<EngageStatusApi> engageStatusApiProvider) {  
    return new EngageManager_Factory(contextProvider, loginManagerProvider, engageStatusApiProvider);
  }
}
