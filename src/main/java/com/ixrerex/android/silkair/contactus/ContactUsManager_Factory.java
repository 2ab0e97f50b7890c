/*
 * Dagger factory that builds a ContactUsManager from providers for the context, executor and REST
 * API. get asks each provider for its value and calls the package-private constructor. create is
 * the static entry point that wraps the three providers.
 */
package com.ixrerex.android.silkair.contactus;

import android.content.Context;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class ContactUsManager_Factory implements Factory<ContactUsManager> {
  private final Provider<Context> contextProvider;
  private final Provider<ExecutorService> executorServiceProvider;
  private final Provider<ContactUsApi> contactUsApiProvider;

  public ContactUsManager_Factory(
      Provider<Context> contextProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<ContactUsApi> contactUsApiProvider) {  
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise nulls pass through until get is called.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert executorServiceProvider != null;
    this.executorServiceProvider = executorServiceProvider;
    assert contactUsApiProvider != null;
    this.contactUsApiProvider = contactUsApiProvider;
  }

  @Override
  public ContactUsManager get() {  
    // Each call builds a new manager from current provider values; this factory itself keeps no
    // instance.
    return new ContactUsManager(contextProvider.get(), executorServiceProvider.get(), contactUsApiProvider.get());
  }

  public static Factory<ContactUsManager> create(Provider<Context> contextProvider, Provider<ExecutorService> executorServiceProvider, Provider<ContactUsApi> contactUsApiProvider) {  
    return new ContactUsManager_Factory(contextProvider, executorServiceProvider, contactUsApiProvider);
  }
}
