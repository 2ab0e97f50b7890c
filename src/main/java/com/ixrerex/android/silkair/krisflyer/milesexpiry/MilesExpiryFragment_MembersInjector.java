/*
 * Fills the three @Inject fields of MilesExpiryFragment from Dagger providers. The constructor,
 * reached through create, keeps one Provider per field; injectMembers then calls get on each and
 * assigns the result straight to the fragment's package-private fields, which is why this class
 * shares the fragment's package. The static inject methods each set a single field from a provider
 * passed in.
 */
package com.ixrerex.android.silkair.krisflyer.milesexpiry;

import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MilesExpiryFragment_MembersInjector implements MembersInjector<MilesExpiryFragment> {
  private final Provider<MilesExpiryManager> milesExpiryManagerProvider;
  private final Provider<ProfileBannerComponent> profileBannerComponentProvider;
  private final Provider<DateFormatterProvider> dateFormatterProvider;

  public MilesExpiryFragment_MembersInjector(Provider<MilesExpiryManager> milesExpiryManagerProvider, Provider<ProfileBannerComponent> profileBannerComponentProvider, Provider<DateFormatterProvider> dateFormatterProvider) {  
    // Assertions run only when enabled; without them a null provider is not caught here but fails
    // later with a NullPointerException in injectMembers.
    assert milesExpiryManagerProvider != null;
    this.milesExpiryManagerProvider = milesExpiryManagerProvider;
    assert profileBannerComponentProvider != null;
    this.profileBannerComponentProvider = profileBannerComponentProvider;
    assert dateFormatterProvider != null;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  public static MembersInjector<MilesExpiryFragment> create(Provider<MilesExpiryManager> milesExpiryManagerProvider, Provider<ProfileBannerComponent> profileBannerComponentProvider, Provider<DateFormatterProvider> dateFormatterProvider) {  
      return new MilesExpiryFragment_MembersInjector(milesExpiryManagerProvider, profileBannerComponentProvider, dateFormatterProvider);
  }

  @Override
  public void injectMembers(MilesExpiryFragment instance) {
    // A null target fails fast with an explicit message instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks its provider anew, so whether fragments share one MilesExpiryManager depends
    // on the provider's scoping; the manager class itself is declared @Singleton.
    instance.milesExpiryManager = milesExpiryManagerProvider.get();
    instance.profileBannerComponent = profileBannerComponentProvider.get();
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }

  public static void injectMilesExpiryManager(MilesExpiryFragment instance, Provider<MilesExpiryManager> milesExpiryManagerProvider) {
    instance.milesExpiryManager = milesExpiryManagerProvider.get();
  }

  public static void injectProfileBannerComponent(MilesExpiryFragment instance, Provider<ProfileBannerComponent> profileBannerComponentProvider) {
    instance.profileBannerComponent = profileBannerComponentProvider.get();
  }

  public static void injectDateFormatterProvider(MilesExpiryFragment instance, Provider<DateFormatterProvider> dateFormatterProvider) {
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }
}
