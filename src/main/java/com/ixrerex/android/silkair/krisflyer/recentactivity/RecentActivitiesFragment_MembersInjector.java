/*
 * Dagger members injector that fills the three @Inject fields of RecentActivitiesFragment from
 * their providers. injectMembers sets all three, calling get() once on each provider. The static
 * inject methods each set a single field. Those fields are package-private, which is why this
 * class, in the same package, can assign them directly.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class RecentActivitiesFragment_MembersInjector implements MembersInjector<RecentActivitiesFragment> {
  private final Provider<RecentActivitiesManager> recentActivitiesManagerProvider;
  private final Provider<ProfileBannerComponent> profileBannerComponentProvider;
  private final Provider<DataLoadingComponent<List<RecentActivity>>> dataLoadingComponentProvider;

  public RecentActivitiesFragment_MembersInjector(
      Provider<RecentActivitiesManager> recentActivitiesManagerProvider,
      Provider<ProfileBannerComponent> profileBannerComponentProvider,
      Provider<DataLoadingComponent<List<RecentActivity>>> dataLoadingComponentProvider) {  
    // Effective only when assertions are enabled; otherwise a null provider fails later, on its
    // first get().
    assert recentActivitiesManagerProvider != null;
    this.recentActivitiesManagerProvider = recentActivitiesManagerProvider;
    assert profileBannerComponentProvider != null;
    this.profileBannerComponentProvider = profileBannerComponentProvider;
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
  }

  public static MembersInjector<RecentActivitiesFragment> create(
      Provider<RecentActivitiesManager> recentActivitiesManagerProvider,
      Provider<ProfileBannerComponent> profileBannerComponentProvider,
      Provider<DataLoadingComponent<List<RecentActivity>>> dataLoadingComponentProvider) {  
    return new RecentActivitiesFragment_MembersInjector(recentActivitiesManagerProvider, profileBannerComponentProvider, dataLoadingComponentProvider);
  }

  @Override
  public void injectMembers(RecentActivitiesFragment instance) {  
    // Refuses a null fragment up front, so the error names the real cause instead of failing at
    // the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get() returns a new or a shared instance depends on each binding's scope; this class
    // caches nothing.
    instance.recentActivitiesManager = recentActivitiesManagerProvider.get();
    instance.profileBannerComponent = profileBannerComponentProvider.get();
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }

  /**
   * Each of these sets one field from one provider; unlike injectMembers, they do not check the
   * instance for null.
   */
  public static void injectRecentActivitiesManager(RecentActivitiesFragment instance, Provider<RecentActivitiesManager> recentActivitiesManagerProvider) {
    instance.recentActivitiesManager = recentActivitiesManagerProvider.get();
  }

  public static void injectProfileBannerComponent(RecentActivitiesFragment instance, Provider<ProfileBannerComponent> profileBannerComponentProvider) {
    instance.profileBannerComponent = profileBannerComponentProvider.get();
  }

  public static void injectDataLoadingComponent(RecentActivitiesFragment instance, Provider<DataLoadingComponent<List<RecentActivity>>> dataLoadingComponentProvider) {
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }
}
