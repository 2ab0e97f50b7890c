package com.ixrerex.android.silkair.krisflyer.milesclaim;

import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MilesClaimFragment_MembersInjector implements MembersInjector<MilesClaimFragment> {
  private final Provider<DateFormatterProvider> dateFormatterProvider;
  private final Provider<MilesClaimManager> milesClaimManagerProvider;
  private final Provider<ProfileBannerComponent> profileBannerComponentProvider;

  public MilesClaimFragment_MembersInjector(Provider<DateFormatterProvider> dateFormatterProvider, Provider<MilesClaimManager> milesClaimManagerProvider, Provider<ProfileBannerComponent> profileBannerComponentProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, when get is called.
    assert dateFormatterProvider != null;
    this.dateFormatterProvider = dateFormatterProvider;
    assert milesClaimManagerProvider != null;
    this.milesClaimManagerProvider = milesClaimManagerProvider;
    assert profileBannerComponentProvider != null;
    this.profileBannerComponentProvider = profileBannerComponentProvider;
  }

  public static MembersInjector<MilesClaimFragment> create(Provider<DateFormatterProvider> dateFormatterProvider, Provider<MilesClaimManager> milesClaimManagerProvider, Provider<ProfileBannerComponent> profileBannerComponentProvider) {  
      return new MilesClaimFragment_MembersInjector(dateFormatterProvider, milesClaimManagerProvider, profileBannerComponentProvider);
  }

  @Override
  public void injectMembers(MilesClaimFragment instance) {  
    // A null target is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on every provider once. Whether that returns a shared instance or a
    // new one depends on the provider.
    instance.dateFormatterProvider = dateFormatterProvider.get();
    instance.milesClaimManager = milesClaimManagerProvider.get();
    instance.profileBannerComponent = profileBannerComponentProvider.get();
  }

  public static void injectDateFormatterProvider(MilesClaimFragment instance, Provider<DateFormatterProvider> dateFormatterProvider) {
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }

  public static void injectMilesClaimManager(MilesClaimFragment instance, Provider<MilesClaimManager> milesClaimManagerProvider) {
    instance.milesClaimManager = milesClaimManagerProvider.get();
  }

  public static void injectProfileBannerComponent(MilesClaimFragment instance, Provider<ProfileBannerComponent> profileBannerComponentProvider) {
    instance.profileBannerComponent = profileBannerComponentProvider.get();
  }
}
