/*
 * Dagger factory that yields the ContactUsApi by passing the provided RestAdapter to
 * ContactUsModule.provideContactUsApi. create wraps a module and adapter provider, and get
 * performs the call each time.
 */
package com.ixrerex.android.silkair.contactus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class ContactUsModule_ProvideContactUsApiFactory implements Factory<ContactUsApi> {
  private final ContactUsModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public ContactUsModule_ProvideContactUsApiFactory(
      ContactUsModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public ContactUsApi get() {  
    // If the module method returns null, checkNotNull throws NullPointerException with this
    // message instead of handing null to the object graph.
    return Preconditions.checkNotNull(
        module.provideContactUsApi(siaRestAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContactUsApi> create(ContactUsModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    return new ContactUsModule_ProvideContactUsApiFactory(module, siaRestAdapterProvider);
  }
}
