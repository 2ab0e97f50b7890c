/*
 * Dagger factory that builds a new FaqManager on every get call from the Context and FaqApi its
 * providers supply at that moment. The asserts reject null providers only when Java assertions are
 * enabled.
 */
package com.ixrerex.android.silkair.faq;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaqManager_Factory implements Factory<FaqManager> {
  private final Provider<Context> contextProvider;
  private final Provider<FaqApi> faqApiProvider;

  public FaqManager_Factory(Provider<Context> contextProvider, Provider<FaqApi> faqApiProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert faqApiProvider != null;
    this.faqApiProvider = faqApiProvider;
  }

  @Override
  public FaqManager get() {  
    return new FaqManager(contextProvider.get(), faqApiProvider.get());
  }

  public static Factory<FaqManager> create(Provider<Context> contextProvider, Provider<FaqApi> faqApiProvider) {  
    return new FaqManager_Factory(contextProvider, faqApiProvider);
  }
}
