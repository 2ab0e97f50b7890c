/*
 * Fills a DestGuideFragment's injected fields from Dagger Providers. The four Providers are
 * supplied once through the constructor or create. injectMembers then pulls a value from each,
 * setting the inherited gtmManager through TabsFragment_MembersInjector before the fragment's own
 * three fields. The static inject methods each set a single field.
 */
package com.ixrerex.android.silkair.destguide.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.destguide.DestGuideManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.TabsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DestGuideFragment_MembersInjector implements MembersInjector<DestGuideFragment> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<DestGuideManager> destGuideManagerProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider;

  public DestGuideFragment_MembersInjector(
      Provider<GtmManager> gtmManagerProvider,
      Provider<DestGuideManager> destGuideManagerProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null Provider fails
    // later, when injectMembers calls get on it.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert destGuideManagerProvider != null;
    this.destGuideManagerProvider = destGuideManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert landLockComponentProvider != null;
    this.landLockComponentProvider = landLockComponentProvider;
  }

  public static MembersInjector<DestGuideFragment> create(
      Provider<GtmManager> gtmManagerProvider,
      Provider<DestGuideManager> destGuideManagerProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {
    return new DestGuideFragment_MembersInjector(
        gtmManagerProvider,
        destGuideManagerProvider,
        closingComponentProvider,
        landLockComponentProvider);
  }

  @Override
  public void injectMembers(DestGuideFragment instance) {
    // Rejects a null fragment up front with a descriptive message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, then this class's fields; each get call asks the
    // Provider anew, so whether instances are shared depends on the Provider's scope.
    TabsFragment_MembersInjector.injectGtmManager(instance, gtmManagerProvider);
    instance.destGuideManager = destGuideManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.landLockComponent = landLockComponentProvider.get();
  }

  /**
   * Sets just one field, for callers that inject fields one at a time rather than through
   * injectMembers.
   */
  public static void injectDestGuideManager(
      DestGuideFragment instance, Provider<DestGuideManager> destGuideManagerProvider) {
    instance.destGuideManager = destGuideManagerProvider.get();
  }

  public static void injectClosingComponent(
      DestGuideFragment instance, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectLandLockComponent(
      DestGuideFragment instance, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {
    instance.landLockComponent = landLockComponentProvider.get();
  }
}
