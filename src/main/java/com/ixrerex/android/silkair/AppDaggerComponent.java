/*
 * Declares the app-wide dependency graph: the listed modules supply bindings, and the @Singleton
 * scope lets @Singleton bindings, such as Gson, Picasso and SharedPreferences from
 * AppDaggerModule, exist once per component instance. Callers reach the graph in two ways: the
 * deprecated methods return a single manager directly, while the accessors after them return
 * feature components. AppDaggerModule's only constructor takes a Context, so Dagger cannot create
 * it and it must be passed in when the component is built. Bindings from different modules feed
 * each other, for example the @Named("MAIN") Scheduler that UserStateManager's constructor asks
 * for.
 */
package com.ixrerex.android.silkair;

import com.ixrerex.android.seatpairing.SeatPairingModule;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.airports.AirportModule;
import com.ixrerex.android.silkair.airports.AirportsDaggerComponent;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.boardingpass.BoardingPassDaggerComponent;
import com.ixrerex.android.silkair.boardingpass.BoardingPassModule;
import com.ixrerex.android.silkair.calendarsync.CalendarSyncDaggerComponent;
import com.ixrerex.android.silkair.calendarsync.CalendarSyncModule;
import com.ixrerex.android.silkair.checkin.CheckInDaggerComponent;
import com.ixrerex.android.silkair.contactus.ContactUsDaggerComponent;
import com.ixrerex.android.silkair.contactus.ContactUsModule;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.destguide.DestGuideDaggerComponent;
import com.ixrerex.android.silkair.destguide.DestGuideManager;
import com.ixrerex.android.silkair.destguide.DestGuideModule;
import com.ixrerex.android.silkair.engage.EngageManager;
import com.ixrerex.android.silkair.engage.EngageModule;
import com.ixrerex.android.silkair.faq.FaqDaggerComponent;
import com.ixrerex.android.silkair.faq.FaqModule;
import com.ixrerex.android.silkair.faredeal.FareDealsDaggerComponent;
import com.ixrerex.android.silkair.faredeal.FareDealsModule;
import com.ixrerex.android.silkair.flightstatus.FlightStatusDaggerComponent;
import com.ixrerex.android.silkair.flightstatus.FlightStatusModule;
import com.ixrerex.android.silkair.forceupgrade.ForceUpgradeDaggerComponent;
import com.ixrerex.android.silkair.forceupgrade.ForceUpgradeModule;
import com.ixrerex.android.silkair.help.HelpDaggerComponent;
import com.ixrerex.android.silkair.home.HomeDaggerComponent;
import com.ixrerex.android.silkair.ife.IfeDaggerComponent;
import com.ixrerex.android.silkair.ife.IfeModule;
import com.ixrerex.android.silkair.ife.ground.GroundIfeModule;
import com.ixrerex.android.silkair.krisflyer.KrisFlyerDaggerComponent;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimModule;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryModule;
import com.ixrerex.android.silkair.krisflyer.prompt.PromptModule;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesModule;
import com.ixrerex.android.silkair.login.LoginDaggerComponent;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.LoginModule;
import com.ixrerex.android.silkair.mytrips.MyTripsDaggerComponent;
import com.ixrerex.android.silkair.net.NetworkModule;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptDaggerComponent;
import com.ixrerex.android.silkair.searchflights.SearchFlightDaggerComponent;
import com.ixrerex.android.silkair.seats.SeatInfoDaggerComponent;
import com.ixrerex.android.silkair.seats.SeatInfoModule;
import com.ixrerex.android.silkair.settings.SettingsDaggerComponent;
import com.ixrerex.android.silkair.splash.SplashDaggerComponent;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.TripModule;
import com.ixrerex.android.silkair.ui.UiDaggerComponent;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppDaggerModule.class,
        NetworkModule.class,
        AirportModule.class,
        AppDaggerModule.class,
        LoginModule.class,
        EngageModule.class,
        RecentActivitiesModule.class,
        MilesClaimModule.class,
        MilesExpiryModule.class,
        BoardingPassModule.class,
        CalendarSyncModule.class,
        ContactUsModule.class,
        SeatInfoModule.class,
        TripModule.class,
        FareDealsModule.class,
        ForceUpgradeModule.class,
        FaqModule.class,
        FlightStatusModule.class,
        GroundIfeModule.class,
        DestGuideModule.class,
        SeatPairingModule.class,
        IfeModule.class,
        PromptModule.class
})
public interface AppDaggerComponent {
    // Direct lookups marked @Deprecated: they still work and return the graph's instance, but each
    // use draws a deprecation warning at compile time.
    @Deprecated
    AirportManager airportManager();

    @Deprecated
    DateFormatterProvider dateFormatterProvider();

    @Deprecated
    LoginManager loginManager();

    @Deprecated
    EngageManager engageManager();

    @Deprecated
    GtmManager gtmManager();

    @Deprecated
    TripManager tripManager();

    @Deprecated
    DestGuideManager destGuideManager();
    
    // From here down the methods return feature components instead of single managers; none takes
    // an argument, so callers pass nothing in and get what this component builds.
    HomeDaggerComponent homeComponent();

    LoginDaggerComponent loginComponent();

    MyTripsDaggerComponent myTripsComponent();

    CheckInDaggerComponent checkInComponent();

    KrisFlyerDaggerComponent krisFlyerComponent();

    BoardingPassDaggerComponent boardingPassComponent();

    CalendarSyncDaggerComponent calendarSyncComponent();

    FlightStatusDaggerComponent flightStatusComponent();

    SeatInfoDaggerComponent seatInfoComponent();

    SearchFlightDaggerComponent searchFlightComponent();

    ForceUpgradeDaggerComponent forceUpgradeComponent();

    HelpDaggerComponent helpComponent();

    DestGuideDaggerComponent destGuideDaggerComponent();

    AirportsDaggerComponent airportsComponent();

    SplashDaggerComponent splashComponent();

    UiDaggerComponent uiComponent();

    IfeDaggerComponent ifeComponent();

    SettingsDaggerComponent settingsComponent();

    ContactUsDaggerComponent contactUsComponent();

    FaqDaggerComponent faqComponent();

    FareDealsDaggerComponent fareDealsComponent();

    RatingPromptDaggerComponent ratingPromptComponent();
}
