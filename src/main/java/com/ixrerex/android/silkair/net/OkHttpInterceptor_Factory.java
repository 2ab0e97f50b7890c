/*
 * Dagger factory that builds an OkHttpInterceptor from the provided Context. get() calls the
 * constructor directly, so each call yields a new instance; this class does not itself honour the
 * @Singleton annotation.
 */
package com.ixrerex.android.silkair.net;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkHttpInterceptor_Factory implements Factory<OkHttpInterceptor> {
  private final Provider<Context> contextProvider;

  public OkHttpInterceptor_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override public OkHttpInterceptor get() {  
    return new OkHttpInterceptor(contextProvider.get());
  }

  public static Factory<OkHttpInterceptor> create(Provider<Context> contextProvider) {  
    return new OkHttpInterceptor_Factory(contextProvider);
  }
}
