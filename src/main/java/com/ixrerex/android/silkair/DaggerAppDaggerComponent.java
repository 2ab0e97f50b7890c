/*
 * Assembles the app's object graph on Dagger's runtime. Builder collects module objects, build()
 * fills in defaults and calls the private constructor, and initialize() links one
 * DoubleCheck-wrapped provider per shared service. DoubleCheck builds each service on its first
 * get() and returns that same object afterwards. The seven service accessors return those cached
 * objects. Each of the 22 feature accessors returns a new inner component whose inject methods
 * fill a screen's or view's fields from the same shared providers, plus a few helper providers
 * that the inner component creates for itself.
 */
package com.ixrerex.android.silkair;

import aero.panasonic.inflight.services.airportinfo.AirportInfoV1;
import aero.panasonic.inflight.services.flightdata.FlightDataV1;
import aero.panasonic.inflight.services.map.BroadcastMapV1;
import aero.panasonic.inflight.services.metadata.MetadataV1;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;
import aero.panasonic.inflight.services.seatpairing.SeatRemoteControlV1;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.jakewharton.retrofit.Ok3Client;
import com.ixrerex.android.calendarsync.CalendarSubscriber;
import com.ixrerex.android.identity.auth.client.network.IasRetrofitFactory;
import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.seatpairing.ContentManager_Factory;
import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.seatpairing.FlightDataManager;
import com.ixrerex.android.seatpairing.FlightDataManager_Factory;
import com.ixrerex.android.seatpairing.FlightMapManager;
import com.ixrerex.android.seatpairing.FlightMapManager_Factory;
import com.ixrerex.android.seatpairing.RemoteControlManager;
import com.ixrerex.android.seatpairing.RemoteControlManager_Factory;
import com.ixrerex.android.seatpairing.SeatPairManager;
import com.ixrerex.android.seatpairing.SeatPairManager_Factory;
import com.ixrerex.android.seatpairing.SeatPairingModule;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvideAirportInfoFactory;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvideBroadcastMapFactory;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvideConnectivityManagerFactory;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvideFlightDataListenerFactory;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvideFlightDataV1Factory;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvideSeatPairingFactory;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvideSeatRemoteControlFactory;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvideWifiManagerFactory;
import com.ixrerex.android.seatpairing.SeatPairingModule_ProvidesMetadataFactory;
import com.ixrerex.android.seatpairing.SeatPairingStorage;
import com.ixrerex.android.seatpairing.SeatPairingStorage_Factory;
import com.ixrerex.android.seatpairing.UserStateManager;
import com.ixrerex.android.seatpairing.UserStateManager_Factory;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.airports.AirportManager_Factory;
import com.ixrerex.android.silkair.airports.AirportModule;
import com.ixrerex.android.silkair.airports.AirportModule_ProvideAirportPreferenceStorageFactory;
import com.ixrerex.android.silkair.airports.AirportModule_ProvideAirportsApiFactory;
import com.ixrerex.android.silkair.airports.AirportPreferenceStorage;
import com.ixrerex.android.silkair.airports.AirportSelectionFragment;
import com.ixrerex.android.silkair.airports.AirportSelectionFragment_MembersInjector;
import com.ixrerex.android.silkair.airports.AirportsApi;
import com.ixrerex.android.silkair.airports.AirportsDaggerComponent;
import com.ixrerex.android.silkair.airports.LocationProvider;
import com.ixrerex.android.silkair.airports.LocationProvider_Factory;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.GtmManager_Factory;
import com.ixrerex.android.silkair.boardingpass.BoardingPassApi;
import com.ixrerex.android.silkair.boardingpass.BoardingPassDaggerComponent;
import com.ixrerex.android.silkair.boardingpass.BoardingPassManager;
import com.ixrerex.android.silkair.boardingpass.BoardingPassManager_Factory;
import com.ixrerex.android.silkair.boardingpass.BoardingPassModule;
import com.ixrerex.android.silkair.boardingpass.BoardingPassModule_ProvideBoardingPassApiFactory;
import com.ixrerex.android.silkair.boardingpass.BoardingPassStorage;
import com.ixrerex.android.silkair.boardingpass.BoardingPassStorage_Factory;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassFragment;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassFragment_MembersInjector;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassPagerFragment;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassPagerFragment_MembersInjector;
import com.ixrerex.android.silkair.calendarsync.CalendarSubscriptionFragment;
import com.ixrerex.android.silkair.calendarsync.CalendarSubscriptionFragment_MembersInjector;
import com.ixrerex.android.silkair.calendarsync.CalendarSubscriptionManager;
import com.ixrerex.android.silkair.calendarsync.CalendarSubscriptionManager_Factory;
import com.ixrerex.android.silkair.calendarsync.CalendarSyncDaggerComponent;
import com.ixrerex.android.silkair.calendarsync.CalendarSyncModule;
import com.ixrerex.android.silkair.calendarsync.CalendarSyncModule_ProvideCalendarSubscriberFactory;
import com.ixrerex.android.silkair.checkin.BoardingPassGenerationFragment;
import com.ixrerex.android.silkair.checkin.BoardingPassGenerationFragment_MembersInjector;
import com.ixrerex.android.silkair.checkin.CheckInDaggerComponent;
import com.ixrerex.android.silkair.checkin.CheckInFragment;
import com.ixrerex.android.silkair.checkin.CheckInFragment_MembersInjector;
import com.ixrerex.android.silkair.contactus.ContactUsApi;
import com.ixrerex.android.silkair.contactus.ContactUsDaggerComponent;
import com.ixrerex.android.silkair.contactus.ContactUsManager;
import com.ixrerex.android.silkair.contactus.ContactUsManager_Factory;
import com.ixrerex.android.silkair.contactus.ContactUsModule;
import com.ixrerex.android.silkair.contactus.ContactUsModule_ProvideContactUsApiFactory;
import com.ixrerex.android.silkair.contactus.ui.ContactUsFragment;
import com.ixrerex.android.silkair.contactus.ui.ContactUsFragment_MembersInjector;
import com.ixrerex.android.silkair.contactus.ui.ContactsListFragment;
import com.ixrerex.android.silkair.contactus.ui.ContactsListFragment_MembersInjector;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DateFormatterProvider_Factory;
import com.ixrerex.android.silkair.destguide.DestGuideApi;
import com.ixrerex.android.silkair.destguide.DestGuideDaggerComponent;
import com.ixrerex.android.silkair.destguide.DestGuideManager;
import com.ixrerex.android.silkair.destguide.DestGuideManager_Factory;
import com.ixrerex.android.silkair.destguide.DestGuideModule;
import com.ixrerex.android.silkair.destguide.DestGuideModule_ProvideDestGuideApiFactory;
import com.ixrerex.android.silkair.destguide.DestGuideStorage;
import com.ixrerex.android.silkair.destguide.DestGuideStorage_Factory;
import com.ixrerex.android.silkair.destguide.ui.DestGuideFragment;
import com.ixrerex.android.silkair.destguide.ui.DestGuideFragment_MembersInjector;
import com.ixrerex.android.silkair.destguide.ui.DestinationDetailsFragment;
import com.ixrerex.android.silkair.destguide.ui.DestinationDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.engage.EngageManager;
import com.ixrerex.android.silkair.engage.EngageManager_Factory;
import com.ixrerex.android.silkair.engage.EngageModule;
import com.ixrerex.android.silkair.engage.EngageModule_ProvideEngageStatusApiFactory;
import com.ixrerex.android.silkair.engage.EngageStatusApi;
import com.ixrerex.android.silkair.faq.FaqApi;
import com.ixrerex.android.silkair.faq.FaqDaggerComponent;
import com.ixrerex.android.silkair.faq.FaqManager;
import com.ixrerex.android.silkair.faq.FaqManager_Factory;
import com.ixrerex.android.silkair.faq.FaqModule;
import com.ixrerex.android.silkair.faq.FaqModule_ProvideFaqApiFactory;
import com.ixrerex.android.silkair.faq.ui.FaqCategoriesFragment;
import com.ixrerex.android.silkair.faq.ui.FaqCategoriesFragment_MembersInjector;
import com.ixrerex.android.silkair.faredeal.FareDeal;
import com.ixrerex.android.silkair.faredeal.FareDealsApi;
import com.ixrerex.android.silkair.faredeal.FareDealsDaggerComponent;
import com.ixrerex.android.silkair.faredeal.FareDealsManager;
import com.ixrerex.android.silkair.faredeal.FareDealsManager_Factory;
import com.ixrerex.android.silkair.faredeal.FareDealsModule;
import com.ixrerex.android.silkair.faredeal.FareDealsModule_ProvideFareDealsApiFactory;
import com.ixrerex.android.silkair.faredeal.ui.DealDetailsPageFragment;
import com.ixrerex.android.silkair.faredeal.ui.DealDetailsPageFragment_MembersInjector;
import com.ixrerex.android.silkair.faredeal.ui.DealsDetailsFragment;
import com.ixrerex.android.silkair.faredeal.ui.DealsDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.faredeal.ui.FareDealsFragment;
import com.ixrerex.android.silkair.faredeal.ui.FareDealsFragment_MembersInjector;
import com.ixrerex.android.silkair.flightstatus.FlightStatusApi;
import com.ixrerex.android.silkair.flightstatus.FlightStatusDaggerComponent;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager_Factory;
import com.ixrerex.android.silkair.flightstatus.FlightStatusModule;
import com.ixrerex.android.silkair.flightstatus.FlightStatusModule_ProvideFlightStatusApiFactory;
import com.ixrerex.android.silkair.flightstatus.ui.CitySelectionFragment;
import com.ixrerex.android.silkair.flightstatus.ui.CitySelectionFragment_MembersInjector;
import com.ixrerex.android.silkair.flightstatus.ui.FindByFlightNumberFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FindByFlightNumberFragment_MembersInjector;
import com.ixrerex.android.silkair.flightstatus.ui.FindByRouteFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FindByRouteFragment_MembersInjector;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusDetailsFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusFragment_MembersInjector;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusResultFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusResultFragment_MembersInjector;
import com.ixrerex.android.silkair.forceupgrade.ForceUpgradeActivity;
import com.ixrerex.android.silkair.forceupgrade.ForceUpgradeActivity_MembersInjector;
import com.ixrerex.android.silkair.forceupgrade.ForceUpgradeDaggerComponent;
import com.ixrerex.android.silkair.forceupgrade.ForceUpgradeModule;
import com.ixrerex.android.silkair.forceupgrade.ForceUpgradeModule_ProvideUpdateInfoApiFactory;
import com.ixrerex.android.silkair.forceupgrade.UpdateInfoApi;
import com.ixrerex.android.silkair.forceupgrade.UpdateInfoManager;
import com.ixrerex.android.silkair.forceupgrade.UpdateInfoManager_Factory;
import com.ixrerex.android.silkair.help.HelpDaggerComponent;
import com.ixrerex.android.silkair.help.HelpFragment;
import com.ixrerex.android.silkair.help.HelpFragment_MembersInjector;
import com.ixrerex.android.silkair.home.HomeDaggerComponent;
import com.ixrerex.android.silkair.home.HomeFragment;
import com.ixrerex.android.silkair.home.HomeFragment_MembersInjector;
import com.ixrerex.android.silkair.home.TripFragment;
import com.ixrerex.android.silkair.home.TripFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.FavoritesFragment;
import com.ixrerex.android.silkair.ife.FavoritesFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.FavoritesManager;
import com.ixrerex.android.silkair.ife.FavoritesManager_Factory;
import com.ixrerex.android.silkair.ife.FavoritesStorage;
import com.ixrerex.android.silkair.ife.FavoritesStorage_Factory;
import com.ixrerex.android.silkair.ife.IfeDaggerComponent;
import com.ixrerex.android.silkair.ife.IfeFragment;
import com.ixrerex.android.silkair.ife.IfeFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.IfeModule;
import com.ixrerex.android.silkair.ife.IfeModule_ProvideFavoritesStorageAdapterFactory;
import com.ixrerex.android.silkair.ife.MediaDetailsFragment;
import com.ixrerex.android.silkair.ife.MediaDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.MediaHeaderView;
import com.ixrerex.android.silkair.ife.MediaHeaderView_MembersInjector;
import com.ixrerex.android.silkair.ife.MediaListFragment;
import com.ixrerex.android.silkair.ife.MediaListFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.ground.GroundApi;
import com.ixrerex.android.silkair.ife.ground.GroundContentManager;
import com.ixrerex.android.silkair.ife.ground.GroundContentManager_Factory;
import com.ixrerex.android.silkair.ife.ground.GroundDetailsFragment;
import com.ixrerex.android.silkair.ife.ground.GroundDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.ground.GroundIfeModule;
import com.ixrerex.android.silkair.ife.ground.GroundIfeModule_ProvideGroundApiFactory;
import com.ixrerex.android.silkair.ife.ground.GroundMediaListFragment;
import com.ixrerex.android.silkair.ife.ground.GroundMediaListFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.ground.OnGroundFavoritesFragment;
import com.ixrerex.android.silkair.ife.ground.OnGroundFavoritesFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.onboard.FlightInfoFragment;
import com.ixrerex.android.silkair.ife.onboard.FlightInfoFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.onboard.MediaControlPanel;
import com.ixrerex.android.silkair.ife.onboard.MediaControlPanel_MembersInjector;
import com.ixrerex.android.silkair.ife.onboard.OnBoardContentFragment;
import com.ixrerex.android.silkair.ife.onboard.OnBoardContentFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.onboard.OnBoardDetailsFragment;
import com.ixrerex.android.silkair.ife.onboard.OnBoardDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.onboard.OnBoardFavoritesFragment;
import com.ixrerex.android.silkair.ife.onboard.OnBoardFavoritesFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.onboard.OnBoardMediaListFragment;
import com.ixrerex.android.silkair.ife.onboard.OnBoardMediaListFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.onboard.SeatPairingFragment;
import com.ixrerex.android.silkair.ife.onboard.SeatPairingFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.onboard.WelcomeFragment;
import com.ixrerex.android.silkair.ife.onboard.WelcomeFragment_MembersInjector;
import com.ixrerex.android.silkair.krisflyer.KrisFlyerDaggerComponent;
import com.ixrerex.android.silkair.krisflyer.KrisFlyerFragment;
import com.ixrerex.android.silkair.krisflyer.KrisFlyerFragment_MembersInjector;
import com.ixrerex.android.silkair.krisflyer.dashboard.DashboardFragment;
import com.ixrerex.android.silkair.krisflyer.dashboard.DashboardFragment_MembersInjector;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimApi;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimFragment;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimFragment_MembersInjector;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimManager;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimManager_Factory;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimModule;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimModule_ProvideMilesClaimApiFactory;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryApi;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryFragment;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryFragment_MembersInjector;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryManager;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryManager_Factory;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryModule;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryModule_ProvideExpiryApiFactory;
import com.ixrerex.android.silkair.krisflyer.prompt.KfPromptManager;
import com.ixrerex.android.silkair.krisflyer.prompt.PromptModule;
import com.ixrerex.android.silkair.krisflyer.prompt.PromptModule_ProvidePromptManagerFactory;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesApi;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesFragment;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesFragment_MembersInjector;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesManager;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesModule;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesModule_ProvideRecentActivitiesApiFactory;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesModule_ProvideRecentActivitiesManagerFactory;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivity;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivityAdapter;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivityAdapter_MembersInjector;
import com.ixrerex.android.silkair.login.AndroidIdentityAuthWrapper;
import com.ixrerex.android.silkair.login.LoginDaggerComponent;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.LoginManager_Factory;
import com.ixrerex.android.silkair.login.LoginModule;
import com.ixrerex.android.silkair.login.LoginModule_CredentialsProviderFactory;
import com.ixrerex.android.silkair.login.LoginModule_ProvideAndroidIdentityAuthWrapperFactory;
import com.ixrerex.android.silkair.login.LoginModule_ProvideIasRetrofitFactoryFactory;
import com.ixrerex.android.silkair.login.LoginModule_ProvideIdentityAuthClientFactory;
import com.ixrerex.android.silkair.login.LoginModule_ProvideProfileApiFactory;
import com.ixrerex.android.silkair.login.LoginModule_ProvideRegistrationApiFactory;
import com.ixrerex.android.silkair.login.LoginModule_SharedPrefsAuthenticationProviderFactory;
import com.ixrerex.android.silkair.login.ProfileApi;
import com.ixrerex.android.silkair.login.RegistrationApi;
import com.ixrerex.android.silkair.login.RegistrationManager;
import com.ixrerex.android.silkair.login.RegistrationManager_Factory;
import com.ixrerex.android.silkair.login.SharedPrefsAuthenticationProvider;
import com.ixrerex.android.silkair.login.address.CountriesManager;
import com.ixrerex.android.silkair.login.address.CountriesManager_Factory;
import com.ixrerex.android.silkair.login.address.Country;
import com.ixrerex.android.silkair.login.profile.ProfileManager;
import com.ixrerex.android.silkair.login.profile.ProfileManager_Factory;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.login.ui.AuthFragment_MembersInjector;
import com.ixrerex.android.silkair.login.ui.ContactsFragment;
import com.ixrerex.android.silkair.login.ui.ContactsFragment_MembersInjector;
import com.ixrerex.android.silkair.login.ui.PersonalDataFragment;
import com.ixrerex.android.silkair.login.ui.PersonalDataFragment_MembersInjector;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;
import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent_Factory;
import com.ixrerex.android.silkair.login.ui.RegistrationFragment;
import com.ixrerex.android.silkair.login.ui.RegistrationFragment_MembersInjector;
import com.ixrerex.android.silkair.mytrips.MyTripsDaggerComponent;
import com.ixrerex.android.silkair.mytrips.MyTripsFragment;
import com.ixrerex.android.silkair.mytrips.MyTripsFragment_MembersInjector;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.mytrips.flightdetails.FlightView;
import com.ixrerex.android.silkair.mytrips.flightdetails.FlightView_MembersInjector;
import com.ixrerex.android.silkair.net.NetworkModule;
import com.ixrerex.android.silkair.net.NetworkModule_ProvideAcceptCookiesNetworkClientFactory;
import com.ixrerex.android.silkair.net.NetworkModule_ProvideCmsRestAdapterFactory;
import com.ixrerex.android.silkair.net.NetworkModule_ProvideEngageRestAdapterFactory;
import com.ixrerex.android.silkair.net.NetworkModule_ProvideOk3ClientFactory;
import com.ixrerex.android.silkair.net.NetworkModule_ProvideOkHttpClientFactory;
import com.ixrerex.android.silkair.net.NetworkModule_ProvideSiaEsRestAdapterFactory;
import com.ixrerex.android.silkair.net.NetworkModule_ProvideSiaRestAdapterFactory;
import com.ixrerex.android.silkair.net.OkHttpInterceptor;
import com.ixrerex.android.silkair.net.OkHttpInterceptor_Factory;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptDaggerComponent;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager_Factory;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptStorage;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptStorage_Factory;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent_Factory;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent_RatingPromptDialog_MembersInjector;
import com.ixrerex.android.silkair.searchflights.SearchFlightDaggerComponent;
import com.ixrerex.android.silkair.searchflights.ui.SearchFragment;
import com.ixrerex.android.silkair.searchflights.ui.SearchFragment_MembersInjector;
import com.ixrerex.android.silkair.seats.SeatInfoDaggerComponent;
import com.ixrerex.android.silkair.seats.SeatInfoManager;
import com.ixrerex.android.silkair.seats.SeatInfoManager_Factory;
import com.ixrerex.android.silkair.seats.SeatInfoModule;
import com.ixrerex.android.silkair.seats.SeatInfoModule_ProvideSeatInfoApiFactory;
import com.ixrerex.android.silkair.seats.SeatProductApi;
import com.ixrerex.android.silkair.seats.ui.SeatInfoFragment;
import com.ixrerex.android.silkair.seats.ui.SeatInfoFragment_MembersInjector;
import com.ixrerex.android.silkair.settings.SettingsDaggerComponent;
import com.ixrerex.android.silkair.settings.SettingsFragment;
import com.ixrerex.android.silkair.settings.SettingsFragment_MembersInjector;
import com.ixrerex.android.silkair.splash.SplashActivity;
import com.ixrerex.android.silkair.splash.SplashActivity_MembersInjector;
import com.ixrerex.android.silkair.splash.SplashDaggerComponent;
import com.ixrerex.android.silkair.trip.TripApi;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.TripManager_Factory;
import com.ixrerex.android.silkair.trip.TripModule;
import com.ixrerex.android.silkair.trip.TripModule_ProvideAndroidTripStoreOperationsFactory;
import com.ixrerex.android.silkair.trip.TripModule_ProvideSharedPreferencesFactory;
import com.ixrerex.android.silkair.trip.TripModule_ProvideTripApiFactory;
import com.ixrerex.android.silkair.ui.DeprecationBannerComponent;
import com.ixrerex.android.silkair.ui.DeprecationBannerComponent_Factory;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity_DrawerClosingComponent_Factory;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity_MembersInjector;
import com.ixrerex.android.silkair.ui.GalleryFragment;
import com.ixrerex.android.silkair.ui.GalleryFragment_MembersInjector;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;
import com.ixrerex.android.silkair.ui.MultiPaneComponent_Factory;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent_Factory;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity_LandLockComponent_Factory;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity_PortraitLockComponent_Factory;
import com.ixrerex.android.silkair.ui.TabsComponent;
import com.ixrerex.android.silkair.ui.TabsComponent_Factory;
import com.ixrerex.android.silkair.ui.TabsFragment;
import com.ixrerex.android.silkair.ui.TabsFragment_MembersInjector;
import com.ixrerex.android.silkair.ui.UiDaggerComponent;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent_Factory;
import com.ixrerex.android.silkair.ui.widget.CardsCornersImageView;
import com.ixrerex.android.silkair.ui.widget.CardsCornersImageView_MembersInjector;
import com.ixrerex.android.silkair.ui.widget.PicassoInjection;
import com.ixrerex.android.silkair.ui.widget.PicassoInjection_MembersInjector;
import com.ixrerex.android.silkair.ui.widget.inputfield.DateInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.DateInputField_MembersInjector;
import com.ixrerex.android.tripstore.client.android.impl.AndroidTripStoreOperations;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.IdentityAuthClient;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import retrofit.RestAdapter;

import rx.Scheduler;

/**
 * Holds every app-wide singleton for one instance of this class. Caching lives in the DoubleCheck
 * wrappers stored in the fields below, so building a second DaggerAppDaggerComponent gives a
 * second, separate set of managers, clients and adapters rather than sharing the first set. Each
 * provider field is assigned once, in initialize(), and is never reassigned afterwards.
 */
public final class DaggerAppDaggerComponent implements AppDaggerComponent {
  /**
   * Root of the graph. Most factories in initialize() take this provider, and because it is cached
   * every consumer gets the same Context object.
   */
  private Provider<Context> provideApplicationContextProvider;
  /**
   * Shared by the accessor dateFormatterProvider(), by many inject targets and by every
   * OfflineBannerComponent the feature components create.
   */
  private Provider<DateFormatterProvider> dateFormatterProvider;
  private Provider<GtmManager> gtmManagerProvider;
  private Provider<DestGuideManager> destGuideManagerProvider;
  private Provider<AirportManager> airportManagerProvider;
  private Provider<EngageManager> engageManagerProvider;
  private Provider<LoginManager> loginManagerProvider;
  private Provider<TripManager> tripManagerProvider;
  /**
   * Feeds provideOkHttpClientProvider, so it affects every caller of the okhttp3 client: the
   * Ok3Client used by the four RestAdapters, the IAS retrofit factory and the trip store
   * operations.
   */
  private Provider<OkHttpInterceptor> okHttpInterceptorProvider;
  /**
   * Written with its full package name because the older com.squareup.okhttp.OkHttpClient is
   * imported under the short name and used by provideAcceptCookiesNetworkClientProvider.
   */
  private Provider<okhttp3.OkHttpClient> provideOkHttpClientProvider;
  /**
   * Adapts the okhttp3 client for the retrofit RestAdapters; each of the Sia, Engage, SiaEs and
   * Cms adapters receives this same cached provider.
   */
  private Provider<Ok3Client> provideOk3ClientProvider;
  /**
   * One Gson object is shared by all four RestAdapters, the IAS retrofit factory, the trip store
   * operations, SeatPairingStorage, FlightDataManager, ContentManager and GroundContentManager, so
   * any serializer settings made in the module apply to all of them.
   */
  private Provider<Gson> provideGsonProvider;
  /**
   * Backs twelve APIs: dest guide, airports, profile, trip, boarding pass, flight status, seat
   * info, miles expiry, miles claim, FAQ, contact us and registration. Replacing or reconfiguring
   * this adapter changes every one of them.
   */
  private Provider<RestAdapter> provideSiaRestAdapterProvider;
  private Provider<DestGuideApi> provideDestGuideApiProvider;
  private Provider<DestGuideStorage> destGuideStorageProvider;
  private Provider<AirportsApi> provideAirportsApiProvider;
  private Provider<ProfileApi> provideProfileApiProvider;
  private Provider<ProfileManager> profileManagerProvider;
  /**
   * One ExecutorService is shared by LoginManager, the computational scheduler, TripManager,
   * Picasso, the SiaEs adapter and ContactUsManager, so work from all of these competes for the
   * same threads.
   */
  private Provider<ExecutorService> providerExecutorsProvider;
  /**
   * The same cached instance goes both to the identity auth wrapper and directly to LoginManager,
   * so both read and write one authentication store.
   */
  private Provider<SharedPrefsAuthenticationProvider> sharedPrefsAuthenticationProvider;
  private Provider<CredentialsProvider> credentialsProvider;
  private Provider<IasRetrofitFactory> provideIasRetrofitFactoryProvider;
  private Provider<AndroidIdentityAuthWrapper> provideAndroidIdentityAuthWrapperProvider;
  private Provider<AssetManager> provideAssetManagerProvider;
  /**
   * Two fields share the type Provider<Scheduler>. Dagger tells them apart by the module method
   * each one comes from, not by type, so a maintainer must pass the right field by name when
   * adding a consumer.
   */
  private Provider<Scheduler> provideMainThreadSchedulerProvider;
  /**
   * Built from providerExecutorsProvider, so work scheduled here runs on the shared
   * ExecutorService, not on a separate pool.
   */
  private Provider<Scheduler> provideComputationalThreadSchedulerProvider;
  private Provider<AirportPreferenceStorage> provideAirportPreferenceStorageProvider;
  private Provider<RestAdapter> provideEngageRestAdapterProvider;
  private Provider<EngageStatusApi> provideEngageStatusApiProvider;
  private Provider<TripApi> provideTripApiProvider;
  /**
   * Comes from TripModule with the application context and feeds TripManager. This field and
   * provideSharedPreferencesProvider2 are separate providers from different modules.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<IdentityAuthClient> provideIdentityAuthClientProvider;
  private Provider<AndroidTripStoreOperations> provideAndroidTripStoreOperationsProvider;
  /**
   * Passed to every gallery, image view and media list injector that needs images, and built with
   * the shared executor.
   */
  private Provider<Picasso> providesPicassoInstanceProvider;
  /**
   * Cached at app level, so after the first get() every feature component that injects a
   * DrawerClosingComponent receives the same object.
   */
  private Provider<DrawerActivity.DrawerClosingComponent> drawerClosingComponentProvider;
  /**
   * Its one consumer is BoardingPassFragment; the landscape counterpart is
   * landLockComponentProvider.
   */
  private Provider<ScreenOrientationActivity.PortraitLockComponent> portraitLockComponentProvider;
  private Provider<BoardingPassApi> provideBoardingPassApiProvider;
  private Provider<BoardingPassStorage> boardingPassStorageProvider;
  private Provider<BoardingPassManager> boardingPassManagerProvider;
  private Provider<RatingPromptStorage> ratingPromptStorageProvider;
  private Provider<RatingPromptManager> ratingPromptManagerProvider;
  /**
   * The older com.squareup.okhttp client. It is built from networkModule alone, without the
   * interceptor or the okhttp3 chain, and BoardingPassGenerationFragment is its sole consumer.
   */
  private Provider<OkHttpClient> provideAcceptCookiesNetworkClientProvider;
  /**
   * Shared by the dest guide screens, IfeFragment, SeatPairingFragment, WelcomeFragment and
   * SeatInfoFragment.
   */
  private Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider;
  /**
   * Backs the fare deals, ground IFE and recent activities APIs. Unlike the Sia adapter it also
   * receives the shared executor.
   */
  private Provider<RestAdapter> provideSiaEsRestAdapterProvider;
  private Provider<FareDealsApi> provideFareDealsApiProvider;
  private Provider<FareDealsManager> fareDealsManagerProvider;
  private Provider<FlightStatusApi> provideFlightStatusApiProvider;
  private Provider<FlightStatusManager> flightStatusManagerProvider;
  /**
   * Cached, so HomeFragment and TripDetailsFragment, which both ask for it, end up with the same
   * RatingPromptComponent.
   */
  private Provider<RatingPromptComponent> ratingPromptComponentProvider;
  /**
   * Declared without a type argument; its sole consumer is FavoritesStorage_Factory in
   * initialize().
   */
  private Provider provideFavoritesStorageAdapterProvider;
  private Provider<FavoritesStorage> favoritesStorageProvider;
  private Provider<FavoritesManager> favoritesManagerProvider;
  private Provider<WifiManager> provideWifiManagerProvider;
  private Provider<ConnectivityManager> provideConnectivityManagerProvider;
  private Provider<UserStateManager> userStateManagerProvider;
  private Provider<SeatPairingV1> provideSeatPairingProvider;
  private Provider<SeatPairingStorage> seatPairingStorageProvider;
  /**
   * Declared without a type argument and handed to both the FlightDataV1 factory and
   * FlightDataManager_Factory. Because it is cached, both receive the same listener object.
   */
  private Provider provideFlightDataListenerProvider;
  private Provider<FlightDataV1> provideFlightDataV1Provider;
  private Provider<AirportInfoV1> provideAirportInfoProvider;
  private Provider<FlightDataManager> flightDataManagerProvider;
  private Provider<SeatPairManager> seatPairManagerProvider;
  private Provider<SeatRemoteControlV1> provideSeatRemoteControlProvider;
  private Provider<RemoteControlManager> remoteControlManagerProvider;
  private Provider<BroadcastMapV1> provideBroadcastMapProvider;
  private Provider<FlightMapManager> flightMapManagerProvider;
  private Provider<MetadataV1> providesMetadataProvider;
  private Provider<ContentManager> contentManagerProvider;
  private Provider<GroundApi> provideGroundApiProvider;
  private Provider<GroundContentManager> groundContentManagerProvider;
  private Provider<SeatProductApi> provideSeatInfoApiProvider;
  private Provider<SeatInfoManager> seatInfoManagerProvider;
  private Provider<RecentActivitiesApi> provideRecentActivitiesApiProvider;
  private Provider<RecentActivitiesManager> provideRecentActivitiesManagerProvider;
  private Provider<MilesExpiryApi> provideExpiryApiProvider;
  private Provider<MilesExpiryManager> milesExpiryManagerProvider;
  private Provider<MilesClaimApi> provideMilesClaimApiProvider;
  private Provider<MilesClaimManager> milesClaimManagerProvider;
  private Provider<CalendarSubscriber> provideCalendarSubscriberProvider;
  private Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider;
  /**
   * Comes from AppDaggerModule with no arguments and feeds KfPromptManager alone. It is a
   * different provider from the TripModule one above.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider2;
  private Provider<KfPromptManager> providePromptManagerProvider;
  private Provider<FaqApi> provideFaqApiProvider;
  private Provider<FaqManager> faqManagerProvider;
  /**
   * Backs UpdateInfoApi alone.
   */
  private Provider<RestAdapter> provideCmsRestAdapterProvider;
  private Provider<UpdateInfoApi> provideUpdateInfoApiProvider;
  private Provider<UpdateInfoManager> updateInfoManagerProvider;
  private Provider<ContactUsApi> provideContactUsApiProvider;
  private Provider<ContactUsManager> contactUsManagerProvider;
  /**
   * Despite the field name, this holds a Provider<LocationProvider>. It is used by
   * ContactsListFragment and AirportSelectionFragment.
   */
  private Provider<LocationProvider> locationProvider;
  private Provider<RegistrationApi> provideRegistrationApiProvider;
  private Provider<RegistrationManager> registrationManagerProvider;
  private Provider<CountriesManager> countriesManagerProvider;

  /**
   * Reachable only through Builder.build(), which has already rejected a missing AppDaggerModule
   * or NetworkModule and filled in the rest. The assert runs only when the JVM enables assertions.
   * The builder is not kept: initialize() copies the module references it needs into factories.
   */
  private DaggerAppDaggerComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with every module unset, so separate callers never share
   * builder state.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Links providers without creating any service. DoubleCheck defers creation until get(), so no
   * manager is built here. Order is a hard rule: each line passes the current value of a field, so
   * a provider must be assigned before any later line that takes it. Moving the AirportManager
   * line above the LoginManager line, for example, would hand AirportManager_Factory a null
   * instead of the login provider.
   */
  private void initialize(final Builder builder) {  
    // AppDaggerModule is guaranteed non-null here because build() throws without it.
    this.provideApplicationContextProvider = DoubleCheck.provider(AppDaggerModule_ProvideApplicationContextFactory.create(builder.appDaggerModule));
    // Like the next two lines, this needs only the context, so it can sit anywhere after the
    // context line.
    this.dateFormatterProvider = DoubleCheck.provider(DateFormatterProvider_Factory.create(provideApplicationContextProvider));
    this.gtmManagerProvider = DoubleCheck.provider(GtmManager_Factory.create(provideApplicationContextProvider));
    // Start of the HTTP chain: interceptor, then okhttp3 client, then Ok3Client, then the
    // RestAdapters. Each link must be assigned before the next.
    this.okHttpInterceptorProvider = DoubleCheck.provider(OkHttpInterceptor_Factory.create(provideApplicationContextProvider));
    // The interceptor is the only input besides the module, so every request through this client
    // passes through that one cached OkHttpInterceptor.
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, okHttpInterceptorProvider));
    this.provideOk3ClientProvider = DoubleCheck.provider(NetworkModule_ProvideOk3ClientFactory.create(builder.networkModule, provideOkHttpClientProvider));
    this.provideGsonProvider = DoubleCheck.provider(AppDaggerModule_ProvideGsonFactory.create(builder.appDaggerModule));
    // Takes context, Ok3Client and Gson, so all three must already be assigned. These three lines
    // therefore come first among the network providers.
    this.provideSiaRestAdapterProvider = DoubleCheck.provider(NetworkModule_ProvideSiaRestAdapterFactory.create(builder.networkModule, provideApplicationContextProvider, provideOk3ClientProvider, provideGsonProvider));
    this.provideDestGuideApiProvider = DoubleCheck.provider(DestGuideModule_ProvideDestGuideApiFactory.create(builder.destGuideModule, provideSiaRestAdapterProvider));
    // MembersInjectors.noOp() means no field injection follows construction. The storage gets the
    // context through the factory, and the result is shared by DestGuideManager.
    this.destGuideStorageProvider = DoubleCheck.provider(DestGuideStorage_Factory.create(MembersInjectors.<DestGuideStorage>noOp(), provideApplicationContextProvider));
    // Needs both the API and the storage, which is why it follows those two lines even though its
    // field is declared near the top.
    this.destGuideManagerProvider = DoubleCheck.provider(DestGuideManager_Factory.create(provideDestGuideApiProvider, destGuideStorageProvider));
    this.provideAirportsApiProvider = DoubleCheck.provider(AirportModule_ProvideAirportsApiFactory.create(builder.airportModule, provideSiaRestAdapterProvider));
    this.provideProfileApiProvider = DoubleCheck.provider(LoginModule_ProvideProfileApiFactory.create(builder.loginModule, provideSiaRestAdapterProvider));
    // ProfileManager combines the context, analytics and the profile API. It must precede the
    // LoginManager line, which takes it.
    this.profileManagerProvider = DoubleCheck.provider(ProfileManager_Factory.create(provideApplicationContextProvider, gtmManagerProvider, provideProfileApiProvider));
    this.providerExecutorsProvider = DoubleCheck.provider(AppDaggerModule_ProviderExecutorsFactory.create(builder.appDaggerModule));
    // These two lines and the next one are independent of one another, but all three must precede
    // the wrapper at 497 and LoginManager at 498.
    this.sharedPrefsAuthenticationProvider = DoubleCheck.provider(LoginModule_SharedPrefsAuthenticationProviderFactory.create(builder.loginModule, provideApplicationContextProvider));
    this.credentialsProvider = DoubleCheck.provider(LoginModule_CredentialsProviderFactory.create(builder.loginModule, provideApplicationContextProvider));
    this.provideIasRetrofitFactoryProvider = DoubleCheck.provider(LoginModule_ProvideIasRetrofitFactoryFactory.create(builder.loginModule, provideApplicationContextProvider, provideOkHttpClientProvider, provideGsonProvider));
    // The wrapper receives the same cached auth and credentials providers that LoginManager
    // receives on the next line, so both objects read and write one store.
    this.provideAndroidIdentityAuthWrapperProvider = DoubleCheck.provider(LoginModule_ProvideAndroidIdentityAuthWrapperFactory.create(builder.loginModule, provideIasRetrofitFactoryProvider, sharedPrefsAuthenticationProvider, credentialsProvider));
    // LoginManager has six inputs. Because AirportManager, EngageManager, TripManager and
    // KfPromptManager all take this provider, it has to come before each of them.
    this.loginManagerProvider = DoubleCheck.provider(LoginManager_Factory.create(provideApplicationContextProvider, profileManagerProvider, providerExecutorsProvider, sharedPrefsAuthenticationProvider, credentialsProvider, provideAndroidIdentityAuthWrapperProvider));
    // Derived from the context. It feeds AirportManager and CountriesManager.
    this.provideAssetManagerProvider = DoubleCheck.provider(AppDaggerModule_ProvideAssetManagerFactory.create(builder.appDaggerModule, provideApplicationContextProvider));
    this.provideMainThreadSchedulerProvider = DoubleCheck.provider(AppDaggerModule_ProvideMainThreadSchedulerFactory.create(builder.appDaggerModule));
    // Built from the executor provider at 493. Moving it above that line would pass null.
    this.provideComputationalThreadSchedulerProvider = DoubleCheck.provider(AppDaggerModule_ProvideComputationalThreadSchedulerFactory.create(builder.appDaggerModule, providerExecutorsProvider));
    // Its sole consumer is AirportManager on the next line.
    this.provideAirportPreferenceStorageProvider = DoubleCheck.provider(AirportModule_ProvideAirportPreferenceStorageFactory.create(builder.airportModule, provideApplicationContextProvider));
    // AirportManager takes seven providers. The login provider, the asset manager, both schedulers
    // and the airport preference storage must all be assigned above this point.
    this.airportManagerProvider = DoubleCheck.provider(AirportManager_Factory.create(provideApplicationContextProvider, provideAirportsApiProvider, loginManagerProvider, provideAssetManagerProvider, provideMainThreadSchedulerProvider, provideComputationalThreadSchedulerProvider, provideAirportPreferenceStorageProvider));
    // The Engage adapter takes the same context, Ok3Client and Gson inputs as the Sia adapter. It
    // backs EngageStatusApi alone.
    this.provideEngageRestAdapterProvider = DoubleCheck.provider(NetworkModule_ProvideEngageRestAdapterFactory.create(builder.networkModule, provideApplicationContextProvider, provideOk3ClientProvider, provideGsonProvider));
    this.provideEngageStatusApiProvider = DoubleCheck.provider(EngageModule_ProvideEngageStatusApiFactory.create(builder.engageModule, provideEngageRestAdapterProvider));
    // EngageManager depends on LoginManager, so it cannot move above 498.
    this.engageManagerProvider = DoubleCheck.provider(EngageManager_Factory.create(provideApplicationContextProvider, loginManagerProvider, provideEngageStatusApiProvider));
    this.provideTripApiProvider = DoubleCheck.provider(TripModule_ProvideTripApiFactory.create(builder.tripModule, provideSiaRestAdapterProvider));
    this.provideSharedPreferencesProvider = DoubleCheck.provider(TripModule_ProvideSharedPreferencesFactory.create(builder.tripModule, provideApplicationContextProvider));
    // Derived from the identity auth wrapper at 497, so the trip store operations on the next line
    // use the same auth wrapper object as LoginManager.
    this.provideIdentityAuthClientProvider = DoubleCheck.provider(LoginModule_ProvideIdentityAuthClientFactory.create(builder.loginModule, provideAndroidIdentityAuthWrapperProvider));
    // Uses the okhttp3 client directly rather than the Ok3Client adapter, together with Gson and
    // the identity auth client.
    this.provideAndroidTripStoreOperationsProvider = DoubleCheck.provider(TripModule_ProvideAndroidTripStoreOperationsFactory.create(builder.tripModule, provideApplicationContextProvider, provideOkHttpClientProvider, provideGsonProvider, provideIdentityAuthClientProvider));
    // TripManager takes six providers, including LoginManager and the trip store operations, so it
    // must follow 498 and 510. Every OfflineBannerComponent in the feature components takes this
    // provider.
    this.tripManagerProvider = DoubleCheck.provider(TripManager_Factory.create(provideApplicationContextProvider, provideTripApiProvider, providerExecutorsProvider, loginManagerProvider, provideSharedPreferencesProvider, provideAndroidTripStoreOperationsProvider));
    // Picasso gets the context and the shared executor, so image loading shares threads with the
    // other executor users.
    this.providesPicassoInstanceProvider = DoubleCheck.provider(AppDaggerModule_ProvidesPicassoInstanceFactory.create(builder.appDaggerModule, provideApplicationContextProvider, providerExecutorsProvider));
    // The three UI lock and drawer helpers are built with no-op member injection and no other
    // inputs, so their position among these lines is free.
    this.drawerClosingComponentProvider = DoubleCheck.provider(DrawerActivity_DrawerClosingComponent_Factory.create(MembersInjectors.<DrawerActivity.DrawerClosingComponent>noOp()));
    this.portraitLockComponentProvider = DoubleCheck.provider(ScreenOrientationActivity_PortraitLockComponent_Factory.create(MembersInjectors.<ScreenOrientationActivity.PortraitLockComponent>noOp()));
    this.provideBoardingPassApiProvider = DoubleCheck.provider(BoardingPassModule_ProvideBoardingPassApiFactory.create(builder.boardingPassModule, provideSiaRestAdapterProvider));
    // Follows the same storage pattern as DestGuideStorage: context in, no field injection
    // afterwards.
    this.boardingPassStorageProvider = DoubleCheck.provider(BoardingPassStorage_Factory.create(MembersInjectors.<BoardingPassStorage>noOp(), provideApplicationContextProvider));
    // Combines the boarding pass API and storage assigned on the two lines above.
    this.boardingPassManagerProvider = DoubleCheck.provider(BoardingPassManager_Factory.create(provideBoardingPassApiProvider, boardingPassStorageProvider));
    this.ratingPromptStorageProvider = DoubleCheck.provider(RatingPromptStorage_Factory.create(MembersInjectors.<RatingPromptStorage>noOp(), provideApplicationContextProvider));
    // RatingPromptManager takes only its storage. The RatingPromptComponent at 527 wraps this
    // manager provider, so this line must come first.
    this.ratingPromptManagerProvider = DoubleCheck.provider(RatingPromptManager_Factory.create(ratingPromptStorageProvider));
    // Takes no provider, only the module. That is why this client sits outside the interceptor
    // chain.
    this.provideAcceptCookiesNetworkClientProvider = DoubleCheck.provider(NetworkModule_ProvideAcceptCookiesNetworkClientFactory.create(builder.networkModule));
    this.landLockComponentProvider = DoubleCheck.provider(ScreenOrientationActivity_LandLockComponent_Factory.create(MembersInjectors.<ScreenOrientationActivity.LandLockComponent>noOp()));
    // The SiaEs adapter is the only RestAdapter that also receives the executor provider, so 493
    // must precede it.
    this.provideSiaEsRestAdapterProvider = DoubleCheck.provider(NetworkModule_ProvideSiaEsRestAdapterFactory.create(builder.networkModule, provideApplicationContextProvider, providerExecutorsProvider, provideOk3ClientProvider, provideGsonProvider));
    this.provideFareDealsApiProvider = DoubleCheck.provider(FareDealsModule_ProvideFareDealsApiFactory.create(builder.fareDealsModule, provideSiaEsRestAdapterProvider));
    // The manager receives the main thread scheduler along with the API.
    this.fareDealsManagerProvider = DoubleCheck.provider(FareDealsManager_Factory.create(provideFareDealsApiProvider, provideMainThreadSchedulerProvider));
    this.provideFlightStatusApiProvider = DoubleCheck.provider(FlightStatusModule_ProvideFlightStatusApiFactory.create(builder.flightStatusModule, provideSiaRestAdapterProvider));
    // FlightStatusManager receives the context and the flight status API, which is built from the
    // Sia adapter.
    this.flightStatusManagerProvider = DoubleCheck.provider(FlightStatusManager_Factory.create(provideApplicationContextProvider, provideFlightStatusApiProvider));
    // A UI helper that wraps ratingPromptManagerProvider. Caching it makes every screen that asks
    // for it share one instance.
    this.ratingPromptComponentProvider = DoubleCheck.provider(RatingPromptComponent_Factory.create(MembersInjectors.<RatingPromptComponent>noOp(), ratingPromptManagerProvider));
    // Start of the favorites chain: adapter, then storage, then manager. The storage gets the
    // computational scheduler and the manager gets the main thread scheduler.
    this.provideFavoritesStorageAdapterProvider = DoubleCheck.provider(IfeModule_ProvideFavoritesStorageAdapterFactory.create(builder.ifeModule, provideApplicationContextProvider));
    this.favoritesStorageProvider = DoubleCheck.provider(FavoritesStorage_Factory.create(provideComputationalThreadSchedulerProvider, provideFavoritesStorageAdapterProvider));
    // FavoritesManager is injected into most IFE screens. Since it is cached, they all see one
    // favorites state.
    this.favoritesManagerProvider = DoubleCheck.provider(FavoritesManager_Factory.create(favoritesStorageProvider, provideMainThreadSchedulerProvider));
    this.provideWifiManagerProvider = DoubleCheck.provider(SeatPairingModule_ProvideWifiManagerFactory.create(builder.seatPairingModule, provideApplicationContextProvider));
    this.provideConnectivityManagerProvider = DoubleCheck.provider(SeatPairingModule_ProvideConnectivityManagerFactory.create(builder.seatPairingModule, provideApplicationContextProvider));
    // Takes the main thread scheduler, so 500 must precede it.
    this.userStateManagerProvider = DoubleCheck.provider(UserStateManager_Factory.create(provideApplicationContextProvider, provideWifiManagerProvider, provideConnectivityManagerProvider, provideMainThreadSchedulerProvider));
    // This cached SeatPairingV1 is passed both to SeatPairManager and to RemoteControlManager, so
    // the two managers talk to one pairing object.
    this.provideSeatPairingProvider = DoubleCheck.provider(SeatPairingModule_ProvideSeatPairingFactory.create(builder.seatPairingModule, provideApplicationContextProvider));
    // Stores pairing state with Gson, so it depends on 485.
    this.seatPairingStorageProvider = DoubleCheck.provider(SeatPairingStorage_Factory.create(provideApplicationContextProvider, provideGsonProvider));
    this.provideFlightDataListenerProvider = DoubleCheck.provider(SeatPairingModule_ProvideFlightDataListenerFactory.create(builder.seatPairingModule));
    this.provideFlightDataV1Provider = DoubleCheck.provider(SeatPairingModule_ProvideFlightDataV1Factory.create(builder.seatPairingModule, provideApplicationContextProvider, provideFlightDataListenerProvider));
    this.provideAirportInfoProvider = DoubleCheck.provider(SeatPairingModule_ProvideAirportInfoFactory.create(builder.seatPairingModule, provideApplicationContextProvider));
    // Takes five providers, which all have to be in place: Gson, FlightDataV1, AirportInfoV1, the
    // main thread scheduler and the listener.
    this.flightDataManagerProvider = DoubleCheck.provider(FlightDataManager_Factory.create(provideGsonProvider, provideFlightDataV1Provider, provideAirportInfoProvider, provideMainThreadSchedulerProvider, provideFlightDataListenerProvider));
    // SeatPairManager depends on FlightDataManager, so the whole flight data chain must come
    // first.
    this.seatPairManagerProvider = DoubleCheck.provider(SeatPairManager_Factory.create(provideSeatPairingProvider, seatPairingStorageProvider, flightDataManagerProvider, provideMainThreadSchedulerProvider));
    this.provideSeatRemoteControlProvider = DoubleCheck.provider(SeatPairingModule_ProvideSeatRemoteControlFactory.create(builder.seatPairingModule, provideApplicationContextProvider));
    // Reuses the pairing provider from 534 alongside the remote control service.
    this.remoteControlManagerProvider = DoubleCheck.provider(RemoteControlManager_Factory.create(provideSeatPairingProvider, provideSeatRemoteControlProvider, provideMainThreadSchedulerProvider));
    this.provideBroadcastMapProvider = DoubleCheck.provider(SeatPairingModule_ProvideBroadcastMapFactory.create(builder.seatPairingModule, provideApplicationContextProvider));
    // FlightMapManager takes only the broadcast map service from the line above.
    this.flightMapManagerProvider = DoubleCheck.provider(FlightMapManager_Factory.create(provideBroadcastMapProvider));
    this.providesMetadataProvider = DoubleCheck.provider(SeatPairingModule_ProvidesMetadataFactory.create(builder.seatPairingModule, provideApplicationContextProvider));
    // ContentManager reads metadata on the computational scheduler provider and also receives the
    // main thread scheduler.
    this.contentManagerProvider = DoubleCheck.provider(ContentManager_Factory.create(provideGsonProvider, providesMetadataProvider, provideComputationalThreadSchedulerProvider, provideMainThreadSchedulerProvider));
    // The ground API uses the SiaEs adapter, so it must follow 522.
    this.provideGroundApiProvider = DoubleCheck.provider(GroundIfeModule_ProvideGroundApiFactory.create(builder.groundIfeModule, provideSiaEsRestAdapterProvider));
    // GroundContentManager takes Gson, the ground API and the main thread scheduler. Unlike
    // ContentManager it is not given the computational scheduler.
    this.groundContentManagerProvider = DoubleCheck.provider(GroundContentManager_Factory.create(provideGsonProvider, provideGroundApiProvider, provideMainThreadSchedulerProvider));
    this.provideSeatInfoApiProvider = DoubleCheck.provider(SeatInfoModule_ProvideSeatInfoApiFactory.create(builder.seatInfoModule, provideSiaRestAdapterProvider));
    // SeatInfoManager takes only the seat product API from the line above.
    this.seatInfoManagerProvider = DoubleCheck.provider(SeatInfoManager_Factory.create(provideSeatInfoApiProvider));
    this.provideRecentActivitiesApiProvider = DoubleCheck.provider(RecentActivitiesModule_ProvideRecentActivitiesApiFactory.create(builder.recentActivitiesModule, provideSiaEsRestAdapterProvider));
    // This manager comes from a module method rather than a plain class factory. It receives both
    // schedulers and the API, so it must follow 500, 501 and 551.
    this.provideRecentActivitiesManagerProvider = DoubleCheck.provider(RecentActivitiesModule_ProvideRecentActivitiesManagerFactory.create(builder.recentActivitiesModule, provideComputationalThreadSchedulerProvider, provideMainThreadSchedulerProvider, provideRecentActivitiesApiProvider));
    this.provideExpiryApiProvider = DoubleCheck.provider(MilesExpiryModule_ProvideExpiryApiFactory.create(builder.milesExpiryModule, provideSiaRestAdapterProvider));
    // The miles expiry and miles claim pairs each build an API on the Sia adapter and then a
    // manager that takes only that API.
    this.milesExpiryManagerProvider = DoubleCheck.provider(MilesExpiryManager_Factory.create(provideExpiryApiProvider));
    this.provideMilesClaimApiProvider = DoubleCheck.provider(MilesClaimModule_ProvideMilesClaimApiFactory.create(builder.milesClaimModule, provideSiaRestAdapterProvider));
    this.milesClaimManagerProvider = DoubleCheck.provider(MilesClaimManager_Factory.create(provideMilesClaimApiProvider));
    // The calendar subscriber comes from the module with no other providers. It feeds
    // CalendarSubscriptionManager on the next line.
    this.provideCalendarSubscriberProvider = DoubleCheck.provider(CalendarSyncModule_ProvideCalendarSubscriberFactory.create(builder.calendarSyncModule));
    this.calendarSubscriptionManagerProvider = DoubleCheck.provider(CalendarSubscriptionManager_Factory.create(provideCalendarSubscriberProvider));
    this.provideSharedPreferencesProvider2 = DoubleCheck.provider(AppDaggerModule_ProvideSharedPreferencesFactory.create(builder.appDaggerModule));
    // KfPromptManager gets LoginManager and the AppDaggerModule SharedPreferences, not the
    // TripModule one.
    this.providePromptManagerProvider = DoubleCheck.provider(PromptModule_ProvidePromptManagerFactory.create(builder.promptModule, loginManagerProvider, provideSharedPreferencesProvider2));
    this.provideFaqApiProvider = DoubleCheck.provider(FaqModule_ProvideFaqApiFactory.create(builder.faqModule, provideSiaRestAdapterProvider));
    // FaqManager receives the context and the FAQ API.
    this.faqManagerProvider = DoubleCheck.provider(FaqManager_Factory.create(provideApplicationContextProvider, provideFaqApiProvider));
    // The Cms adapter takes the same three inputs as the Sia and Engage adapters, and its sole
    // consumer is UpdateInfoApi.
    this.provideCmsRestAdapterProvider = DoubleCheck.provider(NetworkModule_ProvideCmsRestAdapterFactory.create(builder.networkModule, provideApplicationContextProvider, provideOk3ClientProvider, provideGsonProvider));
    this.provideUpdateInfoApiProvider = DoubleCheck.provider(ForceUpgradeModule_ProvideUpdateInfoApiFactory.create(builder.forceUpgradeModule, provideCmsRestAdapterProvider));
    // UpdateInfoManager receives the context and the update info API.
    this.updateInfoManagerProvider = DoubleCheck.provider(UpdateInfoManager_Factory.create(provideApplicationContextProvider, provideUpdateInfoApiProvider));
    this.provideContactUsApiProvider = DoubleCheck.provider(ContactUsModule_ProvideContactUsApiFactory.create(builder.contactUsModule, provideSiaRestAdapterProvider));
    // ContactUsManager gets the shared executor in addition to the context and its API.
    this.contactUsManagerProvider = DoubleCheck.provider(ContactUsManager_Factory.create(provideApplicationContextProvider, providerExecutorsProvider, provideContactUsApiProvider));
    // Needs only the context, so it can sit anywhere after 479.
    this.locationProvider = DoubleCheck.provider(LocationProvider_Factory.create(provideApplicationContextProvider));
    this.provideRegistrationApiProvider = DoubleCheck.provider(LoginModule_ProvideRegistrationApiFactory.create(builder.loginModule, provideSiaRestAdapterProvider));
    // RegistrationManager takes only the registration API built on the line above.
    this.registrationManagerProvider = DoubleCheck.provider(RegistrationManager_Factory.create(provideRegistrationApiProvider));
    // CountriesManager receives the asset manager and both schedulers. ContactsFragment and
    // PersonalDataFragment share it.
    this.countriesManagerProvider = DoubleCheck.provider(CountriesManager_Factory.create(provideAssetManagerProvider, provideComputationalThreadSchedulerProvider, provideMainThreadSchedulerProvider));
  }

  /**
   * Like the six service accessors after it, this returns the cached object: the first call may
   * build the whole dependency chain, and every later call returns the same instance.
   */
  @Override
  public DateFormatterProvider dateFormatterProvider() {  
    return dateFormatterProvider.get();
  }

  @Override
  public GtmManager gtmManager() {  
    return gtmManagerProvider.get();
  }

  @Override
  public DestGuideManager destGuideManager() {  
    return destGuideManagerProvider.get();
  }

  /**
   * A first call here may also build LoginManager and its auth chain, since AirportManager_Factory
   * was given loginManagerProvider. Any instance created that way is the one loginManager()
   * returns later.
   */
  @Override
  public AirportManager airportManager() {  
    return airportManagerProvider.get();
  }

  @Override
  public EngageManager engageManager() {  
    return engageManagerProvider.get();
  }

  @Override
  public LoginManager loginManager() {  
    return loginManagerProvider.get();
  }

  /**
   * Because every provider is cached, objects created while building TripManager, such as
   * LoginManager or the Sia adapter, are the same ones the other accessors return.
   */
  @Override
  public TripManager tripManager() {  
    return tripManagerProvider.get();
  }

  /**
   * Each call makes a new inner component with its own member injectors. The services they inject
   * still come from this outer component's cached providers, so holding one returned component or
   * asking again gives the same service instances.
   */
  @Override
  public UiDaggerComponent uiComponent() {  
    return new UiDaggerComponentImpl();
  }

  /**
   * Returns a new HelpDaggerComponentImpl, which creates its own OfflineBannerComponent provider
   * each time.
   */
  @Override
  public HelpDaggerComponent helpComponent() {  
    return new HelpDaggerComponentImpl();
  }

  @Override
  public BoardingPassDaggerComponent boardingPassComponent() {  
    return new BoardingPassDaggerComponentImpl();
  }

  @Override
  public RatingPromptDaggerComponent ratingPromptComponent() {  
    return new RatingPromptDaggerComponentImpl();
  }

  @Override
  public CheckInDaggerComponent checkInComponent() {  
    return new CheckInDaggerComponentImpl();
  }

  @Override
  public DestGuideDaggerComponent destGuideDaggerComponent() {  
    return new DestGuideDaggerComponentImpl();
  }

  @Override
  public FareDealsDaggerComponent fareDealsComponent() {  
    return new FareDealsDaggerComponentImpl();
  }

  @Override
  public FlightStatusDaggerComponent flightStatusComponent() {  
    return new FlightStatusDaggerComponentImpl();
  }

  /**
   * Returns a new component each call; its banner providers are created per instance, not cached
   * at app level.
   */
  @Override
  public HomeDaggerComponent homeComponent() {  
    return new HomeDaggerComponentImpl();
  }

  /**
   * Returns a new IFE component, which creates its three data-loading providers and its many
   * injectors in its constructor.
   */
  @Override
  public IfeDaggerComponent ifeComponent() {  
    return new IfeDaggerComponentImpl();
  }

  @Override
  public SeatInfoDaggerComponent seatInfoComponent() {  
    return new SeatInfoDaggerComponentImpl();
  }

  @Override
  public KrisFlyerDaggerComponent krisFlyerComponent() {  
    return new KrisFlyerDaggerComponentImpl();
  }

  @Override
  public MyTripsDaggerComponent myTripsComponent() {  
    return new MyTripsDaggerComponentImpl();
  }

  @Override
  public SearchFlightDaggerComponent searchFlightComponent() {  
    return new SearchFlightDaggerComponentImpl();
  }

  @Override
  public SettingsDaggerComponent settingsComponent() {  
    return new SettingsDaggerComponentImpl();
  }

  @Override
  public FaqDaggerComponent faqComponent() {  
    return new FaqDaggerComponentImpl();
  }

  @Override
  public ForceUpgradeDaggerComponent forceUpgradeComponent() {  
    return new ForceUpgradeDaggerComponentImpl();
  }

  @Override
  public ContactUsDaggerComponent contactUsComponent() {  
    return new ContactUsDaggerComponentImpl();
  }

  @Override
  public CalendarSyncDaggerComponent calendarSyncComponent() {  
    return new CalendarSyncDaggerComponentImpl();
  }

  /**
   * Returns a new login component whose Country data-loading provider and TabsComponent provider
   * belong to that instance alone.
   */
  @Override
  public LoginDaggerComponent loginComponent() {  
    return new LoginDaggerComponentImpl();
  }

  @Override
  public SplashDaggerComponent splashComponent() {  
    return new SplashDaggerComponentImpl();
  }

  @Override
  public AirportsDaggerComponent airportsComponent() {  
    return new AirportsDaggerComponentImpl();
  }

  /**
   * Collects module objects before build(). There are 22 module fields: AppDaggerModule and
   * NetworkModule must be supplied, and the other 20 are created with no-arg constructors when
   * left unset.
   */
  public static final class Builder {
    private AppDaggerModule appDaggerModule;
    private NetworkModule networkModule;
    private DestGuideModule destGuideModule;
    private AirportModule airportModule;
    private LoginModule loginModule;
    private EngageModule engageModule;
    private TripModule tripModule;
    private BoardingPassModule boardingPassModule;
    private FareDealsModule fareDealsModule;
    private FlightStatusModule flightStatusModule;
    private IfeModule ifeModule;
    private SeatPairingModule seatPairingModule;
    private GroundIfeModule groundIfeModule;
    private SeatInfoModule seatInfoModule;
    private RecentActivitiesModule recentActivitiesModule;
    private MilesExpiryModule milesExpiryModule;
    private MilesClaimModule milesClaimModule;
    private CalendarSyncModule calendarSyncModule;
    private PromptModule promptModule;
    private FaqModule faqModule;
    private ForceUpgradeModule forceUpgradeModule;
    private ContactUsModule contactUsModule;
    
    private Builder() {  
    }
    
    /**
     * Checks the two required modules, then fills every other unset module with a default, storing
     * it in the builder. A second build() on the same builder therefore reuses those module
     * objects but creates a new component with its own separate cached services.
     */
    public AppDaggerComponent build() {  
      // Checked before NetworkModule, so if both are missing the exception names AppDaggerModule
      // only.
      if (appDaggerModule == null) {
        throw new IllegalStateException(AppDaggerModule.class.getCanonicalName() + " must be set");
      }
      // NetworkModule is required because the RestAdapters, the okhttp3 client and the cookie
      // client all come from it.
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      // From here on, a missing module is replaced by a new instance instead of failing. For
      // example, a builder given only AppDaggerModule and NetworkModule ends up with 20
      // default-constructed modules.
      if (destGuideModule == null) {
        this.destGuideModule = new DestGuideModule();
      }
      if (airportModule == null) {
        this.airportModule = new AirportModule();
      }
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      if (engageModule == null) {
        this.engageModule = new EngageModule();
      }
      if (tripModule == null) {
        this.tripModule = new TripModule();
      }
      if (boardingPassModule == null) {
        this.boardingPassModule = new BoardingPassModule();
      }
      if (fareDealsModule == null) {
        this.fareDealsModule = new FareDealsModule();
      }
      if (flightStatusModule == null) {
        this.flightStatusModule = new FlightStatusModule();
      }
      if (ifeModule == null) {
        this.ifeModule = new IfeModule();
      }
      if (seatPairingModule == null) {
        this.seatPairingModule = new SeatPairingModule();
      }
      if (groundIfeModule == null) {
        this.groundIfeModule = new GroundIfeModule();
      }
      if (seatInfoModule == null) {
        this.seatInfoModule = new SeatInfoModule();
      }
      if (recentActivitiesModule == null) {
        this.recentActivitiesModule = new RecentActivitiesModule();
      }
      if (milesExpiryModule == null) {
        this.milesExpiryModule = new MilesExpiryModule();
      }
      if (milesClaimModule == null) {
        this.milesClaimModule = new MilesClaimModule();
      }
      if (calendarSyncModule == null) {
        this.calendarSyncModule = new CalendarSyncModule();
      }
      if (promptModule == null) {
        this.promptModule = new PromptModule();
      }
      if (faqModule == null) {
        this.faqModule = new FaqModule();
      }
      if (forceUpgradeModule == null) {
        this.forceUpgradeModule = new ForceUpgradeModule();
      }
      if (contactUsModule == null) {
        this.contactUsModule = new ContactUsModule();
      }
      // The builder is passed to the constructor, which reads the module fields in initialize()
      // and does not keep the builder.
      return new DaggerAppDaggerComponent(this);
    }
    
    /**
     * Null is rejected at once by Preconditions.checkNotNull, which throws, rather than later in
     * build(). Calling a setter twice keeps the last module, and each setter returns the builder
     * for chaining.
     */
    public Builder appDaggerModule(AppDaggerModule appDaggerModule) {  
      this.appDaggerModule = Preconditions.checkNotNull(appDaggerModule);
      return this;
    }
    
    /**
     * Must be called before build(); no default exists for this module.
     */
    public Builder networkModule(NetworkModule networkModule) {  
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
    
    /**
     * Optional, like every setter below: skipping it makes build() use a new DestGuideModule.
     */
    public Builder destGuideModule(DestGuideModule destGuideModule) {  
      this.destGuideModule = Preconditions.checkNotNull(destGuideModule);
      return this;
    }
    
    public Builder airportModule(AirportModule airportModule) {  
      this.airportModule = Preconditions.checkNotNull(airportModule);
      return this;
    }
    
    /**
     * A supplied LoginModule replaces the default for all seven login-related providers: auth
     * store, credentials, IAS factory, auth wrapper, identity client, profile API and registration
     * API.
     */
    public Builder loginModule(LoginModule loginModule) {  
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }
    
    public Builder engageModule(EngageModule engageModule) {  
      this.engageModule = Preconditions.checkNotNull(engageModule);
      return this;
    }
    
    public Builder recentActivitiesModule(RecentActivitiesModule recentActivitiesModule) {  
      this.recentActivitiesModule = Preconditions.checkNotNull(recentActivitiesModule);
      return this;
    }
    
    public Builder milesClaimModule(MilesClaimModule milesClaimModule) {  
      this.milesClaimModule = Preconditions.checkNotNull(milesClaimModule);
      return this;
    }
    
    public Builder milesExpiryModule(MilesExpiryModule milesExpiryModule) {  
      this.milesExpiryModule = Preconditions.checkNotNull(milesExpiryModule);
      return this;
    }
    
    public Builder boardingPassModule(BoardingPassModule boardingPassModule) {  
      this.boardingPassModule = Preconditions.checkNotNull(boardingPassModule);
      return this;
    }
    
    public Builder calendarSyncModule(CalendarSyncModule calendarSyncModule) {  
      this.calendarSyncModule = Preconditions.checkNotNull(calendarSyncModule);
      return this;
    }
    
    public Builder contactUsModule(ContactUsModule contactUsModule) {  
      this.contactUsModule = Preconditions.checkNotNull(contactUsModule);
      return this;
    }
    
    public Builder seatInfoModule(SeatInfoModule seatInfoModule) {  
      this.seatInfoModule = Preconditions.checkNotNull(seatInfoModule);
      return this;
    }
    
    /**
     * TripModule supplies three providers, the trip API, TripModule's SharedPreferences and the
     * trip store operations, so replacing it changes how TripManager is built.
     */
    public Builder tripModule(TripModule tripModule) {  
      this.tripModule = Preconditions.checkNotNull(tripModule);
      return this;
    }
    
    public Builder fareDealsModule(FareDealsModule fareDealsModule) {  
      this.fareDealsModule = Preconditions.checkNotNull(fareDealsModule);
      return this;
    }
    
    public Builder forceUpgradeModule(ForceUpgradeModule forceUpgradeModule) {  
      this.forceUpgradeModule = Preconditions.checkNotNull(forceUpgradeModule);
      return this;
    }
    
    public Builder faqModule(FaqModule faqModule) {  
      this.faqModule = Preconditions.checkNotNull(faqModule);
      return this;
    }
    
    public Builder flightStatusModule(FlightStatusModule flightStatusModule) {  
      this.flightStatusModule = Preconditions.checkNotNull(flightStatusModule);
      return this;
    }
    
    public Builder groundIfeModule(GroundIfeModule groundIfeModule) {  
      this.groundIfeModule = Preconditions.checkNotNull(groundIfeModule);
      return this;
    }
    
    /**
     * SeatPairingModule supplies eight providers: WifiManager, ConnectivityManager, seat pairing,
     * flight data listener, FlightDataV1, airport info, remote control, broadcast map and metadata
     * are among them, so a replacement must cover all of them.
     */
    public Builder seatPairingModule(SeatPairingModule seatPairingModule) {  
      this.seatPairingModule = Preconditions.checkNotNull(seatPairingModule);
      return this;
    }
    
    public Builder ifeModule(IfeModule ifeModule) {  
      this.ifeModule = Preconditions.checkNotNull(ifeModule);
      return this;
    }
    
    public Builder promptModule(PromptModule promptModule) {  
      this.promptModule = Preconditions.checkNotNull(promptModule);
      return this;
    }
  }

  /**
   * Inner, non-static class: its injectors read the outer component's cached providers through
   * DaggerAppDaggerComponent.this, and it creates no providers of its own.
   */
  private final class UiDaggerComponentImpl implements UiDaggerComponent {
    private MembersInjector<FragmentHostActivity> fragmentHostActivityMembersInjector;
    private MembersInjector<GalleryFragment> galleryFragmentMembersInjector;
    private MembersInjector<TabsFragment> tabsFragmentMembersInjector;
    private MembersInjector<PicassoInjection> picassoInjectionMembersInjector;
    private MembersInjector<CardsCornersImageView> cardsCornersImageViewMembersInjector;
    private MembersInjector<DateInputField> dateInputFieldMembersInjector;
    
    private UiDaggerComponentImpl() {  
      initialize();
    }
    
    /**
     * Runs once per instance, from the constructor. All six injectors are ready before any
     * inject() call.
     */
    private void initialize() {  
      this.fragmentHostActivityMembersInjector = FragmentHostActivity_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider);
      // The gallery, PicassoInjection and CardsCornersImageView injectors all take the same cached
      // Picasso provider.
      this.galleryFragmentMembersInjector = GalleryFragment_MembersInjector.create(DaggerAppDaggerComponent.this.providesPicassoInstanceProvider);
      this.tabsFragmentMembersInjector = TabsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider);
      this.picassoInjectionMembersInjector = PicassoInjection_MembersInjector.create(DaggerAppDaggerComponent.this.providesPicassoInstanceProvider);
      this.cardsCornersImageViewMembersInjector = CardsCornersImageView_MembersInjector.create(DaggerAppDaggerComponent.this.providesPicassoInstanceProvider);
      // DateInputField gets the shared DateFormatterProvider, the same one used by the boarding
      // pass, flight status and miles screens.
      this.dateInputFieldMembersInjector = DateInputField_MembersInjector.create(DaggerAppDaggerComponent.this.dateFormatterProvider);
    }
    
    /**
     * Fills the activity's fields with the shared GtmManager provider. Call it before the activity
     * reads those fields.
     */
    @Override
    public void inject(FragmentHostActivity activity) {  
      fragmentHostActivityMembersInjector.injectMembers(activity);
    }
    
    @Override
    public void inject(GalleryFragment fragment) {  
      galleryFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(TabsFragment fragment) {  
      tabsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(PicassoInjection injection) {  
      picassoInjectionMembersInjector.injectMembers(injection);
    }
    
    @Override
    public void inject(CardsCornersImageView view) {  
      cardsCornersImageViewMembersInjector.injectMembers(view);
    }
    
    @Override
    public void inject(DateInputField view) {  
      dateInputFieldMembersInjector.injectMembers(view);
    }
  }

  /**
   * Adds one local helper, an OfflineBannerComponent provider that is not cached, to the shared
   * analytics and drawer providers.
   */
  private final class HelpDaggerComponentImpl implements HelpDaggerComponent {
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<HelpFragment> helpFragmentMembersInjector;
    
    private HelpDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      // Takes tripManagerProvider and dateFormatterProvider from the outer instance without the
      // explicit prefix. Ten feature components repeat this exact construction, each keeping its
      // own uncached provider.
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // The HelpFragment injector is built after the banner provider because it takes that local
      // field as an argument.
      this.helpFragmentMembersInjector = HelpFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, offlineBannerComponentProvider);
    }
    
    /**
     * Delegates to the injector prepared in initialize(); the fragment must be created before it
     * is passed here.
     */
    @Override
    public void inject(HelpFragment helpFragment) {  
      helpFragmentMembersInjector.injectMembers(helpFragment);
    }
  }

  /**
   * Serves the two boarding pass screens. It creates no local providers and only reads cached
   * outer providers.
   */
  private final class BoardingPassDaggerComponentImpl implements BoardingPassDaggerComponent {
    private MembersInjector<BoardingPassFragment> boardingPassFragmentMembersInjector;
    private MembersInjector<BoardingPassPagerFragment> boardingPassPagerFragmentMembersInjector;
    
    private BoardingPassDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      // BoardingPassFragment is the one inject target that receives the portrait lock helper; the
      // other orientation-locked screens get landLockComponentProvider.
      this.boardingPassFragmentMembersInjector = BoardingPassFragment_MembersInjector.create(DaggerAppDaggerComponent.this.dateFormatterProvider, DaggerAppDaggerComponent.this.portraitLockComponentProvider);
      // The pager fragment gets BoardingPassManager, which is built from the boarding pass API and
      // storage.
      this.boardingPassPagerFragmentMembersInjector = BoardingPassPagerFragment_MembersInjector.create(DaggerAppDaggerComponent.this.boardingPassManagerProvider, DaggerAppDaggerComponent.this.gtmManagerProvider);
    }
    
    @Override
    public void inject(BoardingPassFragment fragment) {  
      boardingPassFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(BoardingPassPagerFragment fragment) {  
      boardingPassPagerFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Injects the dialog nested inside RatingPromptComponent with analytics and the shared
   * RatingPromptManager. The manager is therefore the same object that SplashActivity, FlightView
   * and ForceUpgradeActivity receive.
   */
  private final class RatingPromptDaggerComponentImpl implements RatingPromptDaggerComponent {
    private MembersInjector<RatingPromptComponent.RatingPromptDialog> ratingPromptDialogMembersInjector;
    
    private RatingPromptDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.ratingPromptDialogMembersInjector = RatingPromptComponent_RatingPromptDialog_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.ratingPromptManagerProvider);
    }
    
    @Override
    public void inject(RatingPromptComponent.RatingPromptDialog dialog) {  
      ratingPromptDialogMembersInjector.injectMembers(dialog);
    }
  }

  /**
   * Creates one local OfflineBannerComponent provider and shares it with CheckInFragment.
   */
  private final class CheckInDaggerComponentImpl implements CheckInDaggerComponent {
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<CheckInFragment> checkInFragmentMembersInjector;
    private MembersInjector<BoardingPassGenerationFragment> boardingPassGenerationFragmentMembersInjector;
    
    private CheckInDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // CheckInFragment receives four providers: analytics, TripManager, the drawer helper and the
      // local banner provider.
      this.checkInFragmentMembersInjector = CheckInFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.tripManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, offlineBannerComponentProvider);
      // The one injector given the older cookie-accepting HTTP client, next to TripManager and
      // BoardingPassManager.
      this.boardingPassGenerationFragmentMembersInjector = BoardingPassGenerationFragment_MembersInjector.create(DaggerAppDaggerComponent.this.tripManagerProvider, DaggerAppDaggerComponent.this.boardingPassManagerProvider, DaggerAppDaggerComponent.this.provideAcceptCookiesNetworkClientProvider);
    }
    
    @Override
    public void inject(CheckInFragment fragment) {  
      checkInFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(BoardingPassGenerationFragment fragment) {  
      boardingPassGenerationFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Wires the destination guide screens; both use the landscape lock helper.
   */
  private final class DestGuideDaggerComponentImpl implements DestGuideDaggerComponent {
    private MembersInjector<DestGuideFragment> destGuideFragmentMembersInjector;
    private MembersInjector<DestinationDetailsFragment> destinationDetailsFragmentMembersInjector;
    
    private DestGuideDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.destGuideFragmentMembersInjector = DestGuideFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.destGuideManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, DaggerAppDaggerComponent.this.landLockComponentProvider);
      // The details fragment gets five providers, including AirportManager and Picasso, so
      // injecting it may build the airport and login chain on first use.
      this.destinationDetailsFragmentMembersInjector = DestinationDetailsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.airportManagerProvider, DaggerAppDaggerComponent.this.dateFormatterProvider, DaggerAppDaggerComponent.this.destGuideManagerProvider, DaggerAppDaggerComponent.this.providesPicassoInstanceProvider, DaggerAppDaggerComponent.this.landLockComponentProvider);
    }
    
    @Override
    public void inject(DestGuideFragment fragment) {  
      destGuideFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(DestinationDetailsFragment fragment) {  
      destinationDetailsFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Holds two local helpers, a banner provider and a DataLoadingComponent provider typed for
   * List<FareDeal>, both created per instance.
   */
  private final class FareDealsDaggerComponentImpl implements FareDealsDaggerComponent {
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider;
    private MembersInjector<FareDealsFragment> fareDealsFragmentMembersInjector;
    private MembersInjector<DealsDetailsFragment> dealsDetailsFragmentMembersInjector;
    private MembersInjector<DealDetailsPageFragment> dealDetailsPageFragmentMembersInjector;
    
    private FareDealsDaggerComponentImpl() {  
      initialize();
    }
    
    /**
     * Needed because the no-op injector is cast to a raw MembersInjector so one generic factory
     * can serve the List<FareDeal> type.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {  
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // The field's declared type, not the factory, fixes the generic parameter. FareDealsFragment
      // and DealsDetailsFragment share this one provider within a component instance.
      this.dataLoadingComponentProvider = DataLoadingComponent_Factory.create((MembersInjector) MembersInjectors.<DataLoadingComponent>noOp());
      // FareDealsFragment takes six providers; its two local ones must be assigned on the lines
      // above.
      this.fareDealsFragmentMembersInjector = FareDealsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.fareDealsManagerProvider, DaggerAppDaggerComponent.this.providesPicassoInstanceProvider, DaggerAppDaggerComponent.this.airportManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, offlineBannerComponentProvider, dataLoadingComponentProvider);
      this.dealsDetailsFragmentMembersInjector = DealsDetailsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.fareDealsManagerProvider, dataLoadingComponentProvider);
      // The page fragment needs no local helpers: dates, images and airports come from the outer
      // component.
      this.dealDetailsPageFragmentMembersInjector = DealDetailsPageFragment_MembersInjector.create(DaggerAppDaggerComponent.this.dateFormatterProvider, DaggerAppDaggerComponent.this.providesPicassoInstanceProvider, DaggerAppDaggerComponent.this.airportManagerProvider);
    }
    
    @Override
    public void inject(FareDealsFragment fragment) {  
      fareDealsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(DealsDetailsFragment fragment) {  
      dealsDetailsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(DealDetailsPageFragment fragment) {  
      dealDetailsPageFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Keeps local MultiPaneComponent and banner providers. The four search and result fragments take
   * the shared FlightStatusManager.
   */
  private final class FlightStatusDaggerComponentImpl implements FlightStatusDaggerComponent {
    private Provider<MultiPaneComponent> multiPaneComponentProvider;
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<FlightStatusFragment> flightStatusFragmentMembersInjector;
    private MembersInjector<FlightStatusResultFragment> flightStatusResultFragmentMembersInjector;
    private MembersInjector<FlightStatusDetailsFragment> flightStatusDetailsFragmentMembersInjector;
    private MembersInjector<FindByRouteFragment> findByRouteFragmentMembersInjector;
    private MembersInjector<FindByFlightNumberFragment> findByFlightNumberFragmentMembersInjector;
    private MembersInjector<CitySelectionFragment> citySelectionFragmentMembersInjector;
    
    private FlightStatusDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      // MultiPaneComponent is built with no-op member injection and the analytics provider. It is
      // not cached, and KrisFlyer and MyTrips each create their own.
      this.multiPaneComponentProvider = MultiPaneComponent_Factory.create(MembersInjectors.<MultiPaneComponent>noOp(), DaggerAppDaggerComponent.this.gtmManagerProvider);
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // The container fragment is the only one here that receives the multi-pane, drawer and
      // banner helpers.
      this.flightStatusFragmentMembersInjector = FlightStatusFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, multiPaneComponentProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, offlineBannerComponentProvider);
      this.flightStatusResultFragmentMembersInjector = FlightStatusResultFragment_MembersInjector.create(DaggerAppDaggerComponent.this.flightStatusManagerProvider);
      this.flightStatusDetailsFragmentMembersInjector = FlightStatusDetailsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.flightStatusManagerProvider, DaggerAppDaggerComponent.this.dateFormatterProvider);
      this.findByRouteFragmentMembersInjector = FindByRouteFragment_MembersInjector.create(DaggerAppDaggerComponent.this.flightStatusManagerProvider, DaggerAppDaggerComponent.this.gtmManagerProvider);
      this.findByFlightNumberFragmentMembersInjector = FindByFlightNumberFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.flightStatusManagerProvider);
      // City selection gets the flight status manager and the date formatter, with no analytics.
      this.citySelectionFragmentMembersInjector = CitySelectionFragment_MembersInjector.create(DaggerAppDaggerComponent.this.flightStatusManagerProvider, DaggerAppDaggerComponent.this.dateFormatterProvider);
    }
    
    @Override
    public void inject(FlightStatusFragment fragment) {  
      flightStatusFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(FlightStatusResultFragment fragment) {  
      flightStatusResultFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(FlightStatusDetailsFragment fragment) {  
      flightStatusDetailsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(FindByRouteFragment fragment) {  
      findByRouteFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(FindByFlightNumberFragment fragment) {  
      findByFlightNumberFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(CitySelectionFragment fragment) {  
      citySelectionFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Builds three local banner providers and two injectors for the home screens.
   */
  private final class HomeDaggerComponentImpl implements HomeDaggerComponent {
    private Provider<DeprecationBannerComponent> deprecationBannerComponentProvider;
    private Provider<ProfileBannerComponent> profileBannerComponentProvider;
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<HomeFragment> homeFragmentMembersInjector;
    private MembersInjector<TripFragment> tripFragmentMembersInjector;
    
    private HomeDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      // The deprecation banner takes the application context. This is the one place
      // DeprecationBannerComponent_Factory is used.
      this.deprecationBannerComponentProvider = DeprecationBannerComponent_Factory.create(MembersInjectors.<DeprecationBannerComponent>noOp(), provideApplicationContextProvider);
      // ProfileBannerComponent takes no providers besides the no-op injector.
      this.profileBannerComponentProvider = ProfileBannerComponent_Factory.create(MembersInjectors.<ProfileBannerComponent>noOp());
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // HomeFragment takes six providers, mixing the three local banners with shared TripManager,
      // drawer helper and the cached RatingPromptComponent.
      this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(DaggerAppDaggerComponent.this.tripManagerProvider, deprecationBannerComponentProvider, profileBannerComponentProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, DaggerAppDaggerComponent.this.ratingPromptComponentProvider, offlineBannerComponentProvider);
      // TripFragment gets TripManager, AirportManager and Picasso, and no banners.
      this.tripFragmentMembersInjector = TripFragment_MembersInjector.create(DaggerAppDaggerComponent.this.tripManagerProvider, DaggerAppDaggerComponent.this.airportManagerProvider, DaggerAppDaggerComponent.this.providesPicassoInstanceProvider);
    }
    
    @Override
    public void inject(HomeFragment fragment) {  
      homeFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(TripFragment fragment) {  
      tripFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Largest feature component. It keeps three DataLoadingComponent providers: a Set<String> one
   * for favorites lists, a ContentMedia one for detail screens and an Object one for media lists.
   */
  private final class IfeDaggerComponentImpl implements IfeDaggerComponent {
    private Provider<DataLoadingComponent<Set<String>>> dataLoadingComponentProvider;
    private MembersInjector<FavoritesFragment> favoritesFragmentMembersInjector;
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<IfeFragment> ifeFragmentMembersInjector;
    private Provider<DataLoadingComponent<ContentMedia>> dataLoadingComponentProvider2;
    private MembersInjector<MediaDetailsFragment> mediaDetailsFragmentMembersInjector;
    private Provider<DataLoadingComponent<Object>> dataLoadingComponentProvider3;
    private MembersInjector<MediaListFragment> mediaListFragmentMembersInjector;
    private MembersInjector<SeatPairingFragment> seatPairingFragmentMembersInjector;
    private MembersInjector<WelcomeFragment> welcomeFragmentMembersInjector;
    private MembersInjector<FlightInfoFragment> flightInfoFragmentMembersInjector;
    private MembersInjector<OnBoardContentFragment> onBoardContentFragmentMembersInjector;
    private MembersInjector<OnGroundFavoritesFragment> onGroundFavoritesFragmentMembersInjector;
    private MembersInjector<MediaHeaderView> mediaHeaderViewMembersInjector;
    private MembersInjector<OnBoardDetailsFragment> onBoardDetailsFragmentMembersInjector;
    private MembersInjector<OnBoardFavoritesFragment> onBoardFavoritesFragmentMembersInjector;
    private MembersInjector<OnBoardMediaListFragment> onBoardMediaListFragmentMembersInjector;
    private MembersInjector<GroundDetailsFragment> groundDetailsFragmentMembersInjector;
    private MembersInjector<GroundMediaListFragment> groundMediaListFragmentMembersInjector;
    private MembersInjector<MediaControlPanel> mediaControlPanelMembersInjector;
    
    private IfeDaggerComponentImpl() {  
      initialize();
    }
    
    /**
     * The raw MembersInjector casts need this suppression. Each of the three casts yields a
     * provider whose generic type comes from its field.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {  
      // Shared by FavoritesFragment, OnGroundFavoritesFragment and OnBoardFavoritesFragment.
      this.dataLoadingComponentProvider = DataLoadingComponent_Factory.create((MembersInjector) MembersInjectors.<DataLoadingComponent>noOp());
      this.favoritesFragmentMembersInjector = FavoritesFragment_MembersInjector.create(DaggerAppDaggerComponent.this.providesPicassoInstanceProvider, DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider);
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // IfeFragment gets six providers: user state, seat pairing, remote control, drawer helper,
      // landscape lock and the local banner.
      this.ifeFragmentMembersInjector = IfeFragment_MembersInjector.create(DaggerAppDaggerComponent.this.userStateManagerProvider, DaggerAppDaggerComponent.this.seatPairManagerProvider, DaggerAppDaggerComponent.this.remoteControlManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, DaggerAppDaggerComponent.this.landLockComponentProvider, offlineBannerComponentProvider);
      // Shared by MediaDetailsFragment, OnBoardDetailsFragment and GroundDetailsFragment.
      this.dataLoadingComponentProvider2 = DataLoadingComponent_Factory.create((MembersInjector) MembersInjectors.<DataLoadingComponent>noOp());
      this.mediaDetailsFragmentMembersInjector = MediaDetailsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider2);
      // Shared by MediaListFragment, OnBoardMediaListFragment and GroundMediaListFragment.
      this.dataLoadingComponentProvider3 = DataLoadingComponent_Factory.create((MembersInjector) MembersInjectors.<DataLoadingComponent>noOp());
      this.mediaListFragmentMembersInjector = MediaListFragment_MembersInjector.create(DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider3);
      // SeatPairingFragment receives the main thread scheduler directly, along with analytics,
      // SeatPairManager, UserStateManager and the landscape lock.
      this.seatPairingFragmentMembersInjector = SeatPairingFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.seatPairManagerProvider, DaggerAppDaggerComponent.this.userStateManagerProvider, DaggerAppDaggerComponent.this.provideMainThreadSchedulerProvider, DaggerAppDaggerComponent.this.landLockComponentProvider);
      this.welcomeFragmentMembersInjector = WelcomeFragment_MembersInjector.create(DaggerAppDaggerComponent.this.landLockComponentProvider);
      // Flight info gets the flight data and flight map managers, which sit on the seat pairing
      // service chain.
      this.flightInfoFragmentMembersInjector = FlightInfoFragment_MembersInjector.create(DaggerAppDaggerComponent.this.flightDataManagerProvider, DaggerAppDaggerComponent.this.flightMapManagerProvider);
      this.onBoardContentFragmentMembersInjector = OnBoardContentFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.contentManagerProvider, DaggerAppDaggerComponent.this.remoteControlManagerProvider);
      // The on-ground favorites injector adds GroundContentManager to the Picasso, favorites and
      // Set<String> loading inputs that the plain favorites fragment gets.
      this.onGroundFavoritesFragmentMembersInjector = OnGroundFavoritesFragment_MembersInjector.create(DaggerAppDaggerComponent.this.providesPicassoInstanceProvider, DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider, DaggerAppDaggerComponent.this.groundContentManagerProvider);
      this.mediaHeaderViewMembersInjector = MediaHeaderView_MembersInjector.create(DaggerAppDaggerComponent.this.favoritesManagerProvider);
      // The on-board details injector is the plain details inputs plus ContentManager; the ground
      // variant at 1256 adds GroundContentManager instead.
      this.onBoardDetailsFragmentMembersInjector = OnBoardDetailsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider2, DaggerAppDaggerComponent.this.contentManagerProvider);
      this.onBoardFavoritesFragmentMembersInjector = OnBoardFavoritesFragment_MembersInjector.create(DaggerAppDaggerComponent.this.providesPicassoInstanceProvider, DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider, DaggerAppDaggerComponent.this.contentManagerProvider);
      this.onBoardMediaListFragmentMembersInjector = OnBoardMediaListFragment_MembersInjector.create(DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider3, DaggerAppDaggerComponent.this.contentManagerProvider);
      this.groundDetailsFragmentMembersInjector = GroundDetailsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider2, DaggerAppDaggerComponent.this.groundContentManagerProvider);
      // The ground list also gets UserStateManager and SeatPairManager, beyond the list inputs
      // that the on-board list receives.
      this.groundMediaListFragmentMembersInjector = GroundMediaListFragment_MembersInjector.create(DaggerAppDaggerComponent.this.favoritesManagerProvider, dataLoadingComponentProvider3, DaggerAppDaggerComponent.this.groundContentManagerProvider, DaggerAppDaggerComponent.this.userStateManagerProvider, DaggerAppDaggerComponent.this.seatPairManagerProvider);
      // The control panel view needs only Picasso.
      this.mediaControlPanelMembersInjector = MediaControlPanel_MembersInjector.create(DaggerAppDaggerComponent.this.providesPicassoInstanceProvider);
    }
    
    /**
     * Like every inject method in this class, it delegates to an injector prepared once in
     * initialize(), so repeated calls reuse it.
     */
    @Override
    public void inject(FavoritesFragment fragment) {  
      favoritesFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(IfeFragment fragment) {  
      ifeFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(MediaDetailsFragment fragment) {  
      mediaDetailsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(MediaListFragment fragment) {  
      mediaListFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(SeatPairingFragment fragment) {  
      seatPairingFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(WelcomeFragment fragment) {  
      welcomeFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(FlightInfoFragment fragment) {  
      flightInfoFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(OnBoardContentFragment fragment) {  
      onBoardContentFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(OnGroundFavoritesFragment fragment) {  
      onGroundFavoritesFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(MediaHeaderView view) {  
      mediaHeaderViewMembersInjector.injectMembers(view);
    }
    
    @Override
    public void inject(OnBoardDetailsFragment fragment) {  
      onBoardDetailsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(OnBoardFavoritesFragment fragment) {  
      onBoardFavoritesFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(OnBoardMediaListFragment fragment) {  
      onBoardMediaListFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(GroundDetailsFragment fragment) {  
      groundDetailsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(GroundMediaListFragment fragment) {  
      groundMediaListFragmentMembersInjector.injectMembers(fragment);
    }
    
    /**
     * MediaControlPanel is a view, so it is injected from this component like a fragment.
     */
    @Override
    public void inject(MediaControlPanel view) {  
      mediaControlPanelMembersInjector.injectMembers(view);
    }
  }

  /**
   * Single injector for SeatInfoFragment, fed by analytics, SeatInfoManager and the drawer and
   * landscape lock helpers.
   */
  private final class SeatInfoDaggerComponentImpl implements SeatInfoDaggerComponent {
    private MembersInjector<SeatInfoFragment> seatInfoFragmentMembersInjector;
    
    private SeatInfoDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.seatInfoFragmentMembersInjector = SeatInfoFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.seatInfoManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, DaggerAppDaggerComponent.this.landLockComponentProvider);
    }
    
    @Override
    public void inject(SeatInfoFragment fragment) {  
      seatInfoFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Shares one local ProfileBannerComponent provider among four injectors and keeps a
   * List<RecentActivity> loading provider.
   */
  private final class KrisFlyerDaggerComponentImpl implements KrisFlyerDaggerComponent {
    private Provider<ProfileBannerComponent> profileBannerComponentProvider;
    private Provider<DataLoadingComponent<List<RecentActivity>>> dataLoadingComponentProvider;
    private MembersInjector<RecentActivitiesFragment> recentActivitiesFragmentMembersInjector;
    private MembersInjector<MilesExpiryFragment> milesExpiryFragmentMembersInjector;
    private MembersInjector<MilesClaimFragment> milesClaimFragmentMembersInjector;
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<KrisFlyerFragment> krisFlyerFragmentMembersInjector;
    private Provider<MultiPaneComponent> multiPaneComponentProvider;
    private MembersInjector<DashboardFragment> dashboardFragmentMembersInjector;
    private MembersInjector<RecentActivityAdapter> recentActivityAdapterMembersInjector;
    
    private KrisFlyerDaggerComponentImpl() {  
      initialize();
    }
    
    @SuppressWarnings("unchecked")
    private void initialize() {  
      // Used by the recent activities, miles expiry, miles claim and dashboard injectors in this
      // instance.
      this.profileBannerComponentProvider = ProfileBannerComponent_Factory.create(MembersInjectors.<ProfileBannerComponent>noOp());
      // Typed List<RecentActivity> through its field. RecentActivitiesFragment is the one injector
      // given it.
      this.dataLoadingComponentProvider = DataLoadingComponent_Factory.create((MembersInjector) MembersInjectors.<DataLoadingComponent>noOp());
      // Gets the module-provided RecentActivitiesManager, which runs on the SiaEs adapter.
      this.recentActivitiesFragmentMembersInjector = RecentActivitiesFragment_MembersInjector.create(DaggerAppDaggerComponent.this.provideRecentActivitiesManagerProvider, profileBannerComponentProvider, dataLoadingComponentProvider);
      this.milesExpiryFragmentMembersInjector = MilesExpiryFragment_MembersInjector.create(DaggerAppDaggerComponent.this.milesExpiryManagerProvider, profileBannerComponentProvider, DaggerAppDaggerComponent.this.dateFormatterProvider);
      this.milesClaimFragmentMembersInjector = MilesClaimFragment_MembersInjector.create(DaggerAppDaggerComponent.this.dateFormatterProvider, DaggerAppDaggerComponent.this.milesClaimManagerProvider, profileBannerComponentProvider);
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // KrisFlyerFragment needs LoginManager, so its first injection may build the whole auth
      // chain.
      this.krisFlyerFragmentMembersInjector = KrisFlyerFragment_MembersInjector.create(DaggerAppDaggerComponent.this.loginManagerProvider, DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, offlineBannerComponentProvider);
      this.multiPaneComponentProvider = MultiPaneComponent_Factory.create(MembersInjectors.<MultiPaneComponent>noOp(), DaggerAppDaggerComponent.this.gtmManagerProvider);
      // Both local providers it takes, multi-pane and profile banner, are assigned above.
      this.dashboardFragmentMembersInjector = DashboardFragment_MembersInjector.create(multiPaneComponentProvider, profileBannerComponentProvider, DaggerAppDaggerComponent.this.loginManagerProvider, DaggerAppDaggerComponent.this.gtmManagerProvider);
      // The adapter gets only the date formatter.
      this.recentActivityAdapterMembersInjector = RecentActivityAdapter_MembersInjector.create(DaggerAppDaggerComponent.this.dateFormatterProvider);
    }
    
    @Override
    public void inject(RecentActivitiesFragment fragment) {  
      recentActivitiesFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(MilesExpiryFragment fragment) {  
      milesExpiryFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(MilesClaimFragment fragment) {  
      milesClaimFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(KrisFlyerFragment fragment) {  
      krisFlyerFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(DashboardFragment fragment) {  
      dashboardFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(RecentActivityAdapter adapter) {  
      recentActivityAdapterMembersInjector.injectMembers(adapter);
    }
  }

  /**
   * Serves trip detail, trip list and flight view, with local multi-pane and banner providers.
   */
  private final class MyTripsDaggerComponentImpl implements MyTripsDaggerComponent {
    private MembersInjector<TripDetailsFragment> tripDetailsFragmentMembersInjector;
    private Provider<MultiPaneComponent> multiPaneComponentProvider;
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<MyTripsFragment> myTripsFragmentMembersInjector;
    private MembersInjector<FlightView> flightViewMembersInjector;
    
    private MyTripsDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      // Takes six providers, mixing calendar subscription, TripManager, analytics,
      // KfPromptManager, RatingPromptManager and the cached RatingPromptComponent. It is assigned
      // first because it needs no local providers.
      this.tripDetailsFragmentMembersInjector = TripDetailsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.calendarSubscriptionManagerProvider, DaggerAppDaggerComponent.this.tripManagerProvider, DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.providePromptManagerProvider, DaggerAppDaggerComponent.this.ratingPromptManagerProvider, DaggerAppDaggerComponent.this.ratingPromptComponentProvider);
      this.multiPaneComponentProvider = MultiPaneComponent_Factory.create(MembersInjectors.<MultiPaneComponent>noOp(), DaggerAppDaggerComponent.this.gtmManagerProvider);
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // MyTripsFragment takes both local providers, so it follows their lines.
      this.myTripsFragmentMembersInjector = MyTripsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.tripManagerProvider, multiPaneComponentProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, offlineBannerComponentProvider);
      // FlightView gets the date formatter and RatingPromptManager.
      this.flightViewMembersInjector = FlightView_MembersInjector.create(DaggerAppDaggerComponent.this.dateFormatterProvider, DaggerAppDaggerComponent.this.ratingPromptManagerProvider);
    }
    
    @Override
    public void inject(TripDetailsFragment fragment) {  
      tripDetailsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(MyTripsFragment fragment) {  
      myTripsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(FlightView view) {  
      flightViewMembersInjector.injectMembers(view);
    }
  }

  /**
   * Wires the flight search screen with a local banner provider.
   */
  private final class SearchFlightDaggerComponentImpl implements SearchFlightDaggerComponent {
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<SearchFragment> searchFragmentMembersInjector;
    
    private SearchFlightDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // SearchFragment takes seven providers; AirportManager and LoginManager among them may build
      // their chains on first injection.
      this.searchFragmentMembersInjector = SearchFragment_MembersInjector.create(DaggerAppDaggerComponent.this.dateFormatterProvider, DaggerAppDaggerComponent.this.tripManagerProvider, DaggerAppDaggerComponent.this.loginManagerProvider, DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.airportManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, offlineBannerComponentProvider);
    }
    
    @Override
    public void inject(SearchFragment fragment) {  
      searchFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Settings is one of two consumers of EngageManager; the engageManager() accessor is the other.
   */
  private final class SettingsDaggerComponentImpl implements SettingsDaggerComponent {
    private Provider<OfflineBannerComponent> offlineBannerComponentProvider;
    private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;
    
    private SettingsDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.offlineBannerComponentProvider = OfflineBannerComponent_Factory.create(MembersInjectors.<OfflineBannerComponent>noOp(), tripManagerProvider, dateFormatterProvider);
      // Besides the drawer and banner helpers, the fragment gets LoginManager, AirportManager and
      // EngageManager.
      this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.loginManagerProvider, DaggerAppDaggerComponent.this.airportManagerProvider, DaggerAppDaggerComponent.this.engageManagerProvider, DaggerAppDaggerComponent.this.drawerClosingComponentProvider, offlineBannerComponentProvider);
    }
    
    @Override
    public void inject(SettingsFragment fragment) {  
      settingsFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * FAQ needs only FaqManager from the outer component.
   */
  private final class FaqDaggerComponentImpl implements FaqDaggerComponent {
    private MembersInjector<FaqCategoriesFragment> faqCategoriesFragmentMembersInjector;
    
    private FaqDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.faqCategoriesFragmentMembersInjector = FaqCategoriesFragment_MembersInjector.create(DaggerAppDaggerComponent.this.faqManagerProvider);
    }
    
    @Override
    public void inject(FaqCategoriesFragment fragment) {  
      faqCategoriesFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * ForceUpgradeActivity gets UpdateInfoManager, the one service built on the Cms adapter, plus
   * analytics and the rating prompt manager.
   */
  private final class ForceUpgradeDaggerComponentImpl implements ForceUpgradeDaggerComponent {
    private MembersInjector<ForceUpgradeActivity> forceUpgradeActivityMembersInjector;
    
    private ForceUpgradeDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.forceUpgradeActivityMembersInjector = ForceUpgradeActivity_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.updateInfoManagerProvider, DaggerAppDaggerComponent.this.ratingPromptManagerProvider);
    }
    
    @Override
    public void inject(ForceUpgradeActivity activity) {  
      forceUpgradeActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * Both contact screens share the cached ContactUsManager.
   */
  private final class ContactUsDaggerComponentImpl implements ContactUsDaggerComponent {
    private MembersInjector<ContactsListFragment> contactsListFragmentMembersInjector;
    private MembersInjector<ContactUsFragment> contactUsFragmentMembersInjector;
    
    private ContactUsDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      // ContactsListFragment also gets the LocationProvider that AirportSelectionFragment uses.
      this.contactsListFragmentMembersInjector = ContactsListFragment_MembersInjector.create(DaggerAppDaggerComponent.this.contactUsManagerProvider, DaggerAppDaggerComponent.this.locationProvider);
      this.contactUsFragmentMembersInjector = ContactUsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.airportManagerProvider, DaggerAppDaggerComponent.this.contactUsManagerProvider);
    }
    
    @Override
    public void inject(ContactsListFragment fragment) {  
      contactsListFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(ContactUsFragment fragment) {  
      contactUsFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * The calendar subscription fragment gets the subscription manager and LoginManager.
   */
  private final class CalendarSyncDaggerComponentImpl implements CalendarSyncDaggerComponent {
    private MembersInjector<CalendarSubscriptionFragment> calendarSubscriptionFragmentMembersInjector;
    
    private CalendarSyncDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.calendarSubscriptionFragmentMembersInjector = CalendarSubscriptionFragment_MembersInjector.create(DaggerAppDaggerComponent.this.calendarSubscriptionManagerProvider, DaggerAppDaggerComponent.this.loginManagerProvider);
    }
    
    @Override
    public void inject(CalendarSubscriptionFragment fragment) {  
      calendarSubscriptionFragmentMembersInjector.injectMembers(fragment);
    }
  }

  /**
   * Keeps local Country loading and TabsComponent providers for the sign-in and registration
   * screens.
   */
  private final class LoginDaggerComponentImpl implements LoginDaggerComponent {
    private MembersInjector<RegistrationFragment> registrationFragmentMembersInjector;
    private MembersInjector<ContactsFragment> contactsFragmentMembersInjector;
    private Provider<DataLoadingComponent<List<Country>>> dataLoadingComponentProvider;
    private MembersInjector<PersonalDataFragment> personalDataFragmentMembersInjector;
    private Provider<TabsComponent> tabsComponentProvider;
    private MembersInjector<AuthFragment> authFragmentMembersInjector;
    
    private LoginDaggerComponentImpl() {  
      initialize();
    }
    
    /**
     * Needed for the raw MembersInjector cast that creates the List<Country> loading provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {  
      this.registrationFragmentMembersInjector = RegistrationFragment_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.registrationManagerProvider);
      // ContactsFragment and PersonalDataFragment share the cached CountriesManager, so the
      // country list is built once for both.
      this.contactsFragmentMembersInjector = ContactsFragment_MembersInjector.create(DaggerAppDaggerComponent.this.countriesManagerProvider);
      this.dataLoadingComponentProvider = DataLoadingComponent_Factory.create((MembersInjector) MembersInjectors.<DataLoadingComponent>noOp());
      this.personalDataFragmentMembersInjector = PersonalDataFragment_MembersInjector.create(dataLoadingComponentProvider, DaggerAppDaggerComponent.this.countriesManagerProvider);
      // TabsComponent takes analytics. Its one consumer is AuthFragment, which is why this line
      // precedes that injector.
      this.tabsComponentProvider = TabsComponent_Factory.create(MembersInjectors.<TabsComponent>noOp(), DaggerAppDaggerComponent.this.gtmManagerProvider);
      this.authFragmentMembersInjector = AuthFragment_MembersInjector.create(tabsComponentProvider);
    }
    
    @Override
    public void inject(RegistrationFragment fragment) {  
      registrationFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(ContactsFragment fragment) {  
      contactsFragmentMembersInjector.injectMembers(fragment);
    }
    
    @Override
    public void inject(PersonalDataFragment fragment) {  
      personalDataFragmentMembersInjector.injectMembers(fragment);
    }
    
    /**
     * The parameter name fragmet is kept as written; the call delegates to the AuthFragment
     * injector.
     */
    @Override
    public void inject(AuthFragment fragmet) {  
      authFragmentMembersInjector.injectMembers(fragmet);
    }
  }

  /**
   * SplashActivity gets analytics, the rating prompt manager and the main thread scheduler.
   */
  private final class SplashDaggerComponentImpl implements SplashDaggerComponent {
    private MembersInjector<SplashActivity> splashActivityMembersInjector;
    
    private SplashDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(DaggerAppDaggerComponent.this.gtmManagerProvider, DaggerAppDaggerComponent.this.ratingPromptManagerProvider, DaggerAppDaggerComponent.this.provideMainThreadSchedulerProvider);
    }
    
    @Override
    public void inject(SplashActivity activity) {  
      splashActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * Airport selection needs only the shared LocationProvider.
   */
  private final class AirportsDaggerComponentImpl implements AirportsDaggerComponent {
    private MembersInjector<AirportSelectionFragment> airportSelectionFragmentMembersInjector;
    
    private AirportsDaggerComponentImpl() {  
      initialize();
    }
    
    private void initialize() {  
      this.airportSelectionFragmentMembersInjector = AirportSelectionFragment_MembersInjector.create(DaggerAppDaggerComponent.this.locationProvider);
    }
    
    /**
     * Delegates to the injector built in initialize(); each call fills the given fragment's fields
     * again.
     */
    @Override
    public void inject(AirportSelectionFragment fragment) {  
      airportSelectionFragmentMembersInjector.injectMembers(fragment);
    }
  }
}
