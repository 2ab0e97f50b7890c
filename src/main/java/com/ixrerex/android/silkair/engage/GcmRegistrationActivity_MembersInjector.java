/*
 * Fills the GtmManager dependency of a GcmRegistrationActivity by handing off to
 * FragmentHostActivity's injector, so only that inherited field is set; the activity fetches its
 * other collaborators itself in onCreate.
 */
package com.ixrerex.android.silkair.engage;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ui.FragmentHostActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmRegistrationActivity_MembersInjector implements MembersInjector<GcmRegistrationActivity> {
  private final Provider<GtmManager> gtmManagerProvider;

  public GcmRegistrationActivity_MembersInjector(Provider<GtmManager> gtmManagerProvider) {  
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
  }

  public static MembersInjector<GcmRegistrationActivity> create(Provider<GtmManager> gtmManagerProvider) {  
      return new GcmRegistrationActivity_MembersInjector(gtmManagerProvider);
  }

  @Override
  public void injectMembers(GcmRegistrationActivity instance) {  
    // A null instance fails fast with NullPointerException instead of silently skipping injection;
    // the constructor's asserts run only when Java assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    FragmentHostActivity_MembersInjector.injectGtmManager(instance, gtmManagerProvider);
  }
}
