package com.ixrerex.android.silkair.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Factory} implementation for
 * {@link GtmManager}. 
 *
 * <p>This class provides an implementation of {@link Factory} that can be
 * used to obtain instances for the
 * {@link GtmManager} class which has {@code @Inject}-annotated
 * constructor(s). To order dependencies in a {@code @Module}, you may need to
 * inject instances indirectly via {@code Lazy<GtmManager>} or
 * {@code Provider<GtmManager>}.
 */
@SuppressWarnings("all")
public final class GtmManager_Factory implements Factory<GtmManager> {
  /**
   * Supplies the Context for each new GtmManager.
   */
  private final Provider<Context> contextProvider;

  public GtmManager_Factory(Provider<Context> contextProvider) {  
    // The provider is required. With assertions disabled, a null would only fail later, inside
    // get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new GtmManager on every call; this factory does no caching of its own.
   */
  @Override
  public GtmManager get() {    
    return new GtmManager(contextProvider.get());
  }

  /**
   * Static entry point that behaves exactly like the constructor.
   */
  public static Factory<GtmManager> create(
      Provider<Context> contextProvider) {    
    return new GtmManager_Factory(contextProvider);
  }
}
