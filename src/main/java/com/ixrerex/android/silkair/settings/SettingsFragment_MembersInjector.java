/*
 * Fills the five injected fields of a SettingsFragment from providers given at construction.
 * injectMembers sets all five in one pass, calling each provider's get at that moment, while the
 * static inject methods each set a single field from a provider passed in. The fields are written
 * directly, so they must be visible from this package.
 */
package com.ixrerex.android.silkair.settings;

import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.engage.EngageManager;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * One provider per injected field; each is asked for a value every time injectMembers runs, not
   * once here.
   */
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<AirportManager> airportManagerProvider;
  private final Provider<EngageManager> engageManagerProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  /**
   * Every provider must be non-null; the asserts check this only when assertions are enabled, so
   * otherwise a null shows up later as a NullPointerException inside injectMembers.
   */
  public SettingsFragment_MembersInjector(Provider<LoginManager> loginManagerProvider, Provider<AirportManager> airportManagerProvider, Provider<EngageManager> engageManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {  
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert airportManagerProvider != null;
    this.airportManagerProvider = airportManagerProvider;
    assert engageManagerProvider != null;
    this.engageManagerProvider = engageManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
  }

  /**
   * Static shorthand for the constructor, taking the providers in the same order as the fields are
   * assigned.
   */
  public static MembersInjector<SettingsFragment> create(Provider<LoginManager> loginManagerProvider, Provider<AirportManager> airportManagerProvider, Provider<EngageManager> engageManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {  
      return new SettingsFragment_MembersInjector(loginManagerProvider, airportManagerProvider, engageManagerProvider, closingComponentProvider, offlineBannerComponentProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {  
    // Rejects a null fragment up front so the exception states the cause instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get returns a shared or a new instance depends on each provider's binding; this
    // method only stores what it receives.
    instance.loginManager = loginManagerProvider.get();
    instance.airportManager = airportManagerProvider.get();
    instance.engageManager = engageManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  /**
   * Sets loginManager alone and leaves the other fields untouched; the four methods below do the
   * same for their own field.
   */
  public static void injectLoginManager(SettingsFragment instance, Provider<LoginManager> loginManagerProvider) {
    instance.loginManager = loginManagerProvider.get();
  }

  public static void injectAirportManager(SettingsFragment instance, Provider<AirportManager> airportManagerProvider) {
    instance.airportManager = airportManagerProvider.get();
  }

  public static void injectEngageManager(SettingsFragment instance, Provider<EngageManager> engageManagerProvider) {
    instance.engageManager = engageManagerProvider.get();
  }

  public static void injectClosingComponent(SettingsFragment instance, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(SettingsFragment instance, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }
}
