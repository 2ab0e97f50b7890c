package com.ixrerex.android.silkair.airports;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Factory} implementation for
 * {@link LocationProvider}. 
 *
 * <p>This class provides an implementation of {@link Factory} that can be
 * used to obtain instances for the
 * {@link LocationProvider} class which has {@code @Inject}-annotated
 * constructor(s). To order dependencies in a {@code @Module}, you may need to
 * inject instances indirectly via {@code Lazy<LocationProvider>} or
 * {@code Provider<LocationProvider>}.
 */
@SuppressWarnings("all")
public final class LocationProvider_Factory implements Factory<LocationProvider> {
  private final Provider<Context> contextProvider;

  public LocationProvider_Factory(Provider<Context> contextProvider) {  
    // The provider is required. With assertions disabled, a null would only fail later, inside
    // get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new LocationProvider on every call; this factory does no caching of its own.
   */
  @Override
  public LocationProvider get() {    
    return new LocationProvider(contextProvider.get());
  }

  /**
   * Static entry point that behaves exactly like the constructor, including the non-null
   * requirement.
   */
  public static Factory<LocationProvider> create(
      Provider<Context> contextProvider) {    
    return new LocationProvider_Factory(contextProvider);
  }
}
