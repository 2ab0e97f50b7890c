/*
 * Sets the four @Inject fields of a DashboardFragment: the multi-pane and profile banner
 * components, LoginManager and GtmManager. The constructor, or create, keeps one Dagger provider
 * per field, and injectMembers assigns each provider's get() result directly to the matching
 * fragment field. Those fields therefore must not be made private. The static inject methods set
 * one field each from a provider passed in.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<MultiPaneComponent> multiPaneComponentProvider;
  private final Provider<ProfileBannerComponent> profileBannerComponentProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<GtmManager> gtmManagerProvider;

  /**
   * These asserts only run with Java assertions enabled. Otherwise a null provider is kept and
   * throws NullPointerException on the first injection.
   */
  public DashboardFragment_MembersInjector(Provider<MultiPaneComponent> multiPaneComponentProvider, Provider<ProfileBannerComponent> profileBannerComponentProvider, Provider<LoginManager> loginManagerProvider, Provider<GtmManager> gtmManagerProvider) {  
    assert multiPaneComponentProvider != null;
    this.multiPaneComponentProvider = multiPaneComponentProvider;
    assert profileBannerComponentProvider != null;
    this.profileBannerComponentProvider = profileBannerComponentProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
  }

  /**
   * Returns a new injector on each call; it holds no state beyond the four providers.
   */
  public static MembersInjector<DashboardFragment> create(Provider<MultiPaneComponent> multiPaneComponentProvider, Provider<ProfileBannerComponent> profileBannerComponentProvider, Provider<LoginManager> loginManagerProvider, Provider<GtmManager> gtmManagerProvider) {  
      return new DashboardFragment_MembersInjector(multiPaneComponentProvider, profileBannerComponentProvider, loginManagerProvider, gtmManagerProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {  
    // Checked before any get(), so providers are not asked for values when the target is missing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are fetched anew on every injectMembers call. Whether they are shared instances
    // depends on each provider's binding.
    instance.multiPaneComponent = multiPaneComponentProvider.get();
    instance.profileBannerComponent = profileBannerComponentProvider.get();
    instance.loginManager = loginManagerProvider.get();
    instance.gtmManager = gtmManagerProvider.get();
  }

  /**
   * Neither argument is checked; a null throws NullPointerException.
   */
  public static void injectMultiPaneComponent(DashboardFragment instance, Provider<MultiPaneComponent> multiPaneComponentProvider) {
    instance.multiPaneComponent = multiPaneComponentProvider.get();
  }

  public static void injectProfileBannerComponent(DashboardFragment instance, Provider<ProfileBannerComponent> profileBannerComponentProvider) {
    instance.profileBannerComponent = profileBannerComponentProvider.get();
  }

  public static void injectLoginManager(DashboardFragment instance, Provider<LoginManager> loginManagerProvider) {
    instance.loginManager = loginManagerProvider.get();
  }

  public static void injectGtmManager(DashboardFragment instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }
}
