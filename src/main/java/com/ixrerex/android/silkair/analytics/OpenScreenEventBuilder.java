/*
 * Maps activity and fragment classes to fixed analytics screen names and, when a screen has a
 * name, passes an openScreen event carrying it to the inherited addEvent. The lookup table is a
 * static map, filled once in the static initializer when the class loads and only read afterwards.
 * Both screen overloads look up the object's exact runtime class and share addScreenEvent, which
 * drops the event when no name is found. Each method returns this, so calls can be chained on one
 * builder.
 */
package com.ixrerex.android.silkair.analytics;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.google.android.gms.tagmanager.DataLayer;
import com.ixrerex.android.silkair.airports.AirportSelectionFragment;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassPagerFragment;
import com.ixrerex.android.silkair.checkin.RetrieveCheckInFragment;
import com.ixrerex.android.silkair.checkin.UpcomingTripsFragment;
import com.ixrerex.android.silkair.contactus.ui.ContactUsFragment;
import com.ixrerex.android.silkair.contactus.ui.ContactsListFragment;
import com.ixrerex.android.silkair.faq.ui.FaqCategoriesFragment;
import com.ixrerex.android.silkair.faq.ui.FaqItemsFragment;
import com.ixrerex.android.silkair.faredeal.ui.DealsDetailsFragment;
import com.ixrerex.android.silkair.faredeal.ui.DepartureCitySelectionFragment;
import com.ixrerex.android.silkair.faredeal.ui.DestinationCitySelectionFragment;
import com.ixrerex.android.silkair.faredeal.ui.FareDealsFragment;
import com.ixrerex.android.silkair.faredeal.ui.FareDealsSortDialogFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FindByFlightNumberFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FindByRouteFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusDetailsFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusResultFragment;
import com.ixrerex.android.silkair.help.HelpFragment;
import com.ixrerex.android.silkair.home.HomeFragment;
import com.ixrerex.android.silkair.ife.onboard.SeatPairingFragment;
import com.ixrerex.android.silkair.krisflyer.dashboard.DashboardFragment;
import com.ixrerex.android.silkair.krisflyer.milesclaim.MilesClaimFragment;
import com.ixrerex.android.silkair.krisflyer.milesexpiry.MilesExpiryFragment;
import com.ixrerex.android.silkair.krisflyer.recentactivity.RecentActivitiesFragment;
import com.ixrerex.android.silkair.login.ui.ConfirmationFragment;
import com.ixrerex.android.silkair.login.ui.ContactsFragment;
import com.ixrerex.android.silkair.login.ui.LoginDetailsFragment;
import com.ixrerex.android.silkair.login.ui.LoginFragment;
import com.ixrerex.android.silkair.login.ui.PersonalDataFragment;
import com.ixrerex.android.silkair.mytrips.PastTripsFragment;
import com.ixrerex.android.silkair.mytrips.RetrieveBookingFragment;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent;
import com.ixrerex.android.silkair.searchflights.ui.SearchFragment;
import com.ixrerex.android.silkair.settings.FavoriteDestinationSelectionFragment;
import com.ixrerex.android.silkair.settings.SettingsFragment;
import com.ixrerex.android.silkair.splash.OnBoardingActivity;
import com.ixrerex.android.silkair.splash.SplashActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an openScreen event for activities and fragments that have an analytics screen name.
 */
public class OpenScreenEventBuilder extends AnalyticsEventBuilder {

    /**
     * Keyed by exact Class, so a subclass of a listed screen finds no entry and produces no event
     * unless it is registered itself; several keys may share one value.
     */
    private static Map<Class<?>, String> analyticScreens = new HashMap<>();
    static {
        analyticScreens.put(SplashActivity.class, "splash");
        analyticScreens.put(OnBoardingActivity.class, "on_boarding");
        analyticScreens.put(BoardingPassPagerFragment.class, "boarding_pass");
        analyticScreens.put(HomeFragment.class, "home");
        // The four selection screens from here down all report as airport_list, so analytics
        // cannot tell them apart by screen name.
        analyticScreens.put(AirportSelectionFragment.class, "airport_list");
        analyticScreens.put(FavoriteDestinationSelectionFragment.class, "airport_list");
        analyticScreens.put(DepartureCitySelectionFragment.class, "airport_list");
        analyticScreens.put(DestinationCitySelectionFragment.class, "airport_list");
        analyticScreens.put(SearchFragment.class, "search_flights");
        analyticScreens.put(UpcomingTripsFragment.class, "check_in/upcoming_trips");
        analyticScreens.put(RetrieveCheckInFragment.class, "check_in/retrieve_booking");
        // Fully qualified because the checkin UpcomingTripsFragment is imported above under the
        // same simple name; the two map to separate names, check_in/upcoming_trips and
        // my_trips/upcoming_trips.
        analyticScreens.put(com.ixrerex.android.silkair.mytrips.UpcomingTripsFragment.class, "my_trips/upcoming_trips");
        analyticScreens.put(PastTripsFragment.class, "my_trips/past_trips");
        analyticScreens.put(TripDetailsFragment.class, "trip_details");
        analyticScreens.put(RetrieveBookingFragment.class, "my_trips/retrieve_trip");
        analyticScreens.put(FindByRouteFragment.class, "flightstatus/search_route");
        analyticScreens.put(FindByFlightNumberFragment.class, "flightstatus/search_number");
        analyticScreens.put(FlightStatusResultFragment.class, "flightstatus/results");
        analyticScreens.put(FlightStatusDetailsFragment.class, "flightstatus/results/details");
        analyticScreens.put(FareDealsFragment.class, "offers");
        analyticScreens.put(DealsDetailsFragment.class, "offers/details");
        analyticScreens.put(DashboardFragment.class, "kf_dashboard");
        analyticScreens.put(RecentActivitiesFragment.class, "kf_dashboard/activity");
        analyticScreens.put(MilesExpiryFragment.class, "kf_dashboard/miles_expiry");
        analyticScreens.put(MilesClaimFragment.class, "kf_dashboard/miles_claim");
        analyticScreens.put(LoginFragment.class, "kf_login");
        // The three registration screens carry numbered names 1 to 3, followed by a separate
        // confirmation name.
        analyticScreens.put(PersonalDataFragment.class, "kf_register/1");
        analyticScreens.put(ContactsFragment.class, "kf_register/2");
        analyticScreens.put(LoginDetailsFragment.class, "kf_register/3");
        analyticScreens.put(ConfirmationFragment.class, "kf_register/confirmation");
        analyticScreens.put(HelpFragment.class, "help");
        analyticScreens.put(FaqCategoriesFragment.class, "faq/category");
        analyticScreens.put(FaqItemsFragment.class, "faq/details");
        analyticScreens.put(ContactUsFragment.class, "contact_us");
        analyticScreens.put(ContactsListFragment.class, "contact_us/cities");
        analyticScreens.put(SettingsFragment.class, "settings");
        // The key is the nested dialog class, not RatingPromptComponent itself, because lookup
        // goes by the runtime class of the object handed to screen().
        analyticScreens.put(RatingPromptComponent.RatingPromptDialog.class, "app_rating");
        analyticScreens.put(SeatPairingFragment.class, "ife_seat_pairing");
        analyticScreens.put(FareDealsSortDialogFragment.class, "special_offers/filter");
    }

    /**
     * Looks up the activity's runtime class; for example, a SplashActivity instance yields splash
     * and one openScreen event, while an unlisted activity yields null and adds nothing. A null
     * activity throws NullPointerException at getClass().
     */
    public OpenScreenEventBuilder screen(Activity activity) {
        addScreenEvent(analyticScreens.get(activity.getClass()));
        return this;
    }

    /**
     * Same lookup for support-library fragments: a HomeFragment yields home, and an unlisted
     * fragment adds nothing while the builder is still returned for chaining.
     */
    public OpenScreenEventBuilder screen(Fragment fragment) {
        String screenName = analyticScreens.get(fragment.getClass());
        addScreenEvent(screenName);
        return this;
    }

    private void addScreenEvent(String screen) {
        // A missing mapping arrives here as null; skipping it keeps screens without an analytics
        // name from emitting an openScreen event with no screenName value.
        if (null != screen) {
            // DataLayer.mapOf pairs its arguments as key then value, giving a one-entry map from
            // screenName to the resolved name.
            addEvent("openScreen", DataLayer.mapOf("screenName", screen));
        }
    }
}
