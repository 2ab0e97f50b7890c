/*
 * Fills the gtmManager field of a FragmentHostActivity from a Provider. The constructor or create
 * stores the provider, and each injectMembers call fetches a value with get and assigns it.
 */
package com.ixrerex.android.silkair.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentHostActivity_MembersInjector implements MembersInjector<FragmentHostActivity> {
  private final Provider<GtmManager> gtmManagerProvider;

  public FragmentHostActivity_MembersInjector(Provider<GtmManager> gtmManagerProvider) {
    // This is a Java assert, so it only runs when assertions are enabled; otherwise a null
    // provider is stored and fails later at get.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
  }

  @Override
  public void injectMembers(FragmentHostActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static MembersInjector<FragmentHostActivity> create(
      Provider<GtmManager> gtmManagerProvider) {
    return new FragmentHostActivity_MembersInjector(gtmManagerProvider);
  }

  /**
   * Does the same assignment as injectMembers, but without the null check on instance.
   */
  public static void injectGtmManager(
      FragmentHostActivity instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }
}
