/*
 * Fills the four dependency fields of a KrisFlyerFragment from Dagger providers. The constructor,
 * or the create method that wraps it, keeps one provider per field. injectMembers then calls get()
 * on each provider and writes the result straight into the fragment, so those fields must stay
 * non-private and visible from this package. The static inject methods set one field at a time
 * from a provider passed in, without needing an injector.
 */
package com.ixrerex.android.silkair.krisflyer;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KrisFlyerFragment_MembersInjector implements MembersInjector<KrisFlyerFragment> {
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  /**
   * Java assert statements run only when assertions are enabled. With them off, a null provider is
   * stored here and fails with a NullPointerException at its first get().
   */
  public KrisFlyerFragment_MembersInjector(Provider<LoginManager> loginManagerProvider, Provider<GtmManager> gtmManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {  
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
  }

  /**
   * Every call builds a new injector over the given providers.
   */
  public static MembersInjector<KrisFlyerFragment> create(Provider<LoginManager> loginManagerProvider, Provider<GtmManager> gtmManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {  
      return new KrisFlyerFragment_MembersInjector(loginManagerProvider, gtmManagerProvider, closingComponentProvider, offlineBannerComponentProvider);
  }

  @Override
  public void injectMembers(KrisFlyerFragment instance) {  
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks each provider once, in field order. Whether two injections share one instance
    // depends on how each provider is bound.
    instance.loginManager = loginManagerProvider.get();
    instance.gtmManager = gtmManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  /**
   * No null check is made here: a null instance or provider throws NullPointerException when it is
   * used.
   */
  public static void injectLoginManager(KrisFlyerFragment instance, Provider<LoginManager> loginManagerProvider) {
    instance.loginManager = loginManagerProvider.get();
  }

  public static void injectGtmManager(KrisFlyerFragment instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectClosingComponent(KrisFlyerFragment instance, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(KrisFlyerFragment instance, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }
}
