/*
 * Settings screen for account login state, home city, favourite destination airports, notification
 * subscriptions, calendar settings, feedback and the app version. onCreateContentView binds the
 * views and routes every clickable panel to onClick. onActivityCreated registers on the EventBus
 * and fills each panel from LoginManager, the airport preference storage and EngageManager.
 * Airport choices are made in separate screens started for a result; onActivityResult saves the
 * returned "selection" and refreshes the label. Subscription taps go to EngageManager, and the
 * notifications panel redraws whenever a UserSubscriptions event arrives.
 */
package com.ixrerex.android.silkair.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.airports.AirportPreferenceStorage;
import com.ixrerex.android.silkair.airports.AirportSelectionFragment;
import com.ixrerex.android.silkair.calendarsync.CalendarSubscriptionFragment;
import com.ixrerex.android.silkair.engage.EngageManager;
import com.ixrerex.android.silkair.engage.UserSubscriptions;
import com.ixrerex.android.silkair.feedback.FeedbackWebActivity;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.profile.Profile;
import com.ixrerex.android.silkair.ui.AlertDialogFragment;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.DrawerFragment;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.utils.ContextUtils;
import com.ixrerex.android.silkair.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SettingsFragment extends HostedFragment implements View.OnClickListener, AlertDialogFragment.AlertDialogListener {

    /**
     * Request codes that tell the two airport pickers apart in onActivityResult; the values only
     * need to differ from each other.
     */
    private static final int HOME_CITY_REQUEST_CODE = 33;
    private static final int DESTINATION_REQUEST_CODE = 66;

    /**
     * Shared by the logout dialog and onDialogButtonClick so that clicks from this dialog can be
     * told apart from those of other dialogs.
     */
    private static final String LOGOUT_CONFIRMATION_DIALOG_TAG = "logout_confirmation";

    @Inject
    LoginManager loginManager;
    @Inject
    AirportManager airportManager;

    @Inject
    OfflineBannerComponent offlineBannerComponent;
    @Inject
    DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject
    EngageManager engageManager;

    /**
     * Assigned from airportManager in onActivityCreated; the airport panel and both result
     * handlers read it, so it must be set before they run.
     */
    private AirportPreferenceStorage airportPreferenceStorage;

    private TextView accountLabel;
    private TextView accountName;
    private View notificationsLayout;

    private TextView accountUUID;
    private TextView homeCityValue;
    private TextView destinationsValue;
    private TextView version;

    private View marketingLayout;
    private View flightAlertsLayout;
    private View remindersLayout;

    /**
     * The switches only display subscription state. Taps are taken by the surrounding row layouts,
     * which call changeSubscriptionStatus.
     */
    private Switch flightAlertsSwitch;
    private Switch marketingSwitch;
    private Switch remindersSwitch;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.settingsComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Arrays.asList(closingComponent, offlineBannerComponent);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);

        notificationsLayout = view.findViewById(R.id.notifications_settings_lay);

        marketingLayout = view.findViewById(R.id.marketing_lay);
        flightAlertsLayout = view.findViewById(R.id.flight_alerts_lay);
        remindersLayout = view.findViewById(R.id.reminders_lay);

        accountLabel = ((TextView) view.findViewById(R.id.account_label));
        accountName = ((TextView) view.findViewById(R.id.account_name));
        accountUUID = ((TextView) view.findViewById(R.id.uuid_code));

        homeCityValue = ((TextView) view.findViewById(R.id.home_city_value));
        destinationsValue = ((TextView) view.findViewById(R.id.destinations_value));
        version = ((TextView) view.findViewById(R.id.version));

        flightAlertsSwitch = ((Switch) view.findViewById(R.id.flight_alerts_switch));
        marketingSwitch = ((Switch) view.findViewById(R.id.marketing_switch));
        remindersSwitch = ((Switch) view.findViewById(R.id.reminders_switch));

        View accountPanel = view.findViewById(R.id.account_panel);
        accountPanel.setOnClickListener(this);
        View homeCityPanel = view.findViewById(R.id.home_city_panel);
        homeCityPanel.setOnClickListener(this);
        View favoriteDestinationsPanel = view.findViewById(R.id.destinations_panel);
        favoriteDestinationsPanel.setOnClickListener(this);

        view.findViewById(R.id.notification_info).setOnClickListener(this);
        view.findViewById(R.id.calendar_settings).setOnClickListener(this);
        view.findViewById(R.id.feedback_button).setOnClickListener(this);

        // The row layouts, not the switches, carry the listener, so disabling a row in
        // initNotificationsPanel blocks changes for that subscription.
        flightAlertsLayout.setOnClickListener(this);
        marketingLayout.setOnClickListener(this);
        remindersLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .actionBarTitle(getString(R.string.menu_settings))
                .build());

        // Unregistered in onDestroyView; while registered, each UserSubscriptions event redraws
        // the notifications panel.
        EventBus.getDefault().register(this);

        // Must be assigned before initAirportsPanel, which reads the home city and favourites from
        // this storage.
        airportPreferenceStorage = airportManager.getAirportPreferenceStorage();

        initAccountPanel();
        initAirportsPanel();
        // A null subscriptions object hides the whole notifications section until an event brings
        // one.
        initNotificationsPanel(engageManager.getUserSubscriptions());

        version.setText(ContextUtils.getAppVersion(getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.account_panel:
                onAccountPanelClicked();
                break;
            case R.id.home_city_panel:
                onHomeCityPanelClicked();
                break;
            case R.id.destinations_panel:
                onFavoriteDestinationsPanelClicked();
                break;
            case R.id.calendar_settings:
                onCalendarSettingsClicked();
                break;
            case R.id.notification_info:
                onNotificationInfoClicked();
                break;
            case R.id.flight_alerts_lay:
                changeSubscriptionStatus(UserSubscriptions.Type.FLIGHT_ALERTS);
                break;
            case R.id.marketing_lay:
                changeSubscriptionStatus(UserSubscriptions.Type.MARKETING);
                break;
            case R.id.reminders_lay:
                changeSubscriptionStatus(UserSubscriptions.Type.REMINDERS);
                break;
            case R.id.feedback_button:
                onFeedbackButtonClicked();
                break;
        }
    }

    private void initAccountPanel() {
        boolean isLoggedIn = loginManager.isLoggedIn();
        accountLabel.setText(isLoggedIn ? R.string.settings_account_logout_title : R.string.settings_account_login);
        // The UUID is shown whether or not the user is logged in. The pattern joins the literal
        // "UUID: " and the id with a space between them.
        accountUUID.setText(String.format("%s %s","UUID: ",loginManager.getUserUUID()));
        // The name is shown only when the user is logged in and a profile exists. Each part goes
        // through StringUtils.capitalize and the two are joined with a space.
        if (isLoggedIn && loginManager.getUserProfile() != null) {
            Profile profile = loginManager.getUserProfile();
            String firstName = StringUtils.capitalize(profile.getFirstName());
            String lastName = StringUtils.capitalize(profile.getLastName());
            accountName.setText(String.format("%s %s", firstName, lastName)) ;
        } else {
            // Cleared explicitly so that when initAccountPanel reruns after logout, the previous
            // name disappears.
            accountName.setText("");
        }
    }

    private void initAirportsPanel() {
        Airport homeCity = airportPreferenceStorage.getHomeCity();
        updateHomeCity(homeCity);

        List<Airport> favoriteDestinations = airportPreferenceStorage.getFavoriteDestinations();
        updateFavoriteDestinations(favoriteDestinations);
    }

    private void initNotificationsPanel(UserSubscriptions userSubscriptions) {
        if (userSubscriptions == null) {
            // without subscriptions the notification settings are hidden
            notificationsLayout.setVisibility(View.GONE);
            return;
        } else {
            // Made visible again because a later event may carry subscriptions after an earlier
            // null hid the section.
            notificationsLayout.setVisibility(View.VISIBLE);
        }

        // The switches are set from the event's state each time, so they follow the latest
        // UserSubscriptions rather than local taps.
        flightAlertsSwitch.setChecked(userSubscriptions.isSubscriptionEnabled(UserSubscriptions.Type.FLIGHT_ALERTS));
        marketingSwitch.setChecked(userSubscriptions.isSubscriptionEnabled(UserSubscriptions.Type.MARKETING));
        remindersSwitch.setChecked(userSubscriptions.isSubscriptionEnabled(UserSubscriptions.Type.REMINDERS));

        // if userSubscriptions object is settling block all items
        flightAlertsLayout.setEnabled(!userSubscriptions.isSettling());
        marketingLayout.setEnabled(!userSubscriptions.isSettling());
        remindersLayout.setEnabled(!userSubscriptions.isSettling());
    }

    public void onEventMainThread(UserSubscriptions userSubscriptions) {
        initNotificationsPanel(userSubscriptions);
    }

    protected void onAccountPanelClicked() {
        //if user is logged in show logout option
        if (loginManager.isLoggedIn()) {
            // Not cancelable, so the user has to pick a button. targetFragment(this) sends the
            // button result to onDialogButtonClick with the logout tag.
            new AlertDialogFragment.Builder()
                    .cancelable(false)
                    .title(getString(R.string.settings_account_logout_title))
                    .message(getString(R.string.settings_account_logout_body))
                    .negativeButton(getString(R.string.common_cancel))
                    .positiveButton(getString(R.string.settings_account_logout_action))
                    .targetFragment(this)
                    .show(getFragmentManager(), LOGOUT_CONFIRMATION_DIALOG_TAG);

        } else {
            // When the user is logged out, a drawer menu item is posted on the bus instead of
            // navigating directly; whatever subscribes to DrawerFragment.MenuItem events handles
            // it.
            EventBus.getDefault().post(DrawerFragment.MenuItem.KRISFLYER);
        }
    }

    @Override
    public void onDialogButtonClick(String dialogTag, AlertDialogFragment.ButtonType buttonType) {
        // Only the positive button of the logout dialog acts; cancel and clicks from other dialogs
        // are ignored. After logout, initAccountPanel redraws the label and clears the name.
        if (LOGOUT_CONFIRMATION_DIALOG_TAG.equals(dialogTag) && buttonType == AlertDialogFragment.ButtonType.POSITIVE) {
            // logout
            loginManager.logout();
            initAccountPanel();
        }
    }

    protected void onHomeCityPanelClicked() {
        AirportSelectionFragment.Builder fragmentBuilder = new AirportSelectionFragment.Builder()
                .title(R.string.settings_airports_home_city)
                .showSuggestions(true);
        // The choice comes back through onActivityResult under HOME_CITY_REQUEST_CODE.
        DedicatedFragmentActivity.startForResult(this, fragmentBuilder, HOME_CITY_REQUEST_CODE);
    }

    protected void onFavoriteDestinationsPanelClicked() {
        FavoriteDestinationSelectionFragment.Builder fragmentBuilder = new FavoriteDestinationSelectionFragment.Builder();
        DedicatedFragmentActivity.startForResult(this, fragmentBuilder, DESTINATION_REQUEST_CODE);
    }

    protected void onNotificationInfoClicked() {
        // Purely informational; its tag is null, so it can never match the logout check in
        // onDialogButtonClick.
        new AlertDialogFragment.Builder()
                .customViewId(R.layout.notification_info_layout)
                .positiveButton(getString(R.string.common_close))
                .show(getFragmentManager(), null);
    }

    private void onCalendarSettingsClicked() {
        DedicatedFragmentActivity.start(getActivity(), new CalendarSubscriptionFragment.Builder());
    }

    private void onFeedbackButtonClicked() {
        FeedbackWebActivity.start(getActivity(), R.string.feedback_feedback, getString(R.string.feedback_mweb_url), false, true);
    }

    protected void changeSubscriptionStatus(UserSubscriptions.Type subscriptionType) {
        engageManager.changeSubscriptionStatus(subscriptionType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. Both pickers return their choice under the "selection"
        // extra, and the request code decides the cast: an Airport for the home city, a
        // List<Airport> for destinations.
        if (resultCode == Activity.RESULT_OK) {
            Serializable selection = data.getSerializableExtra("selection");
            switch (requestCode) {
                case HOME_CITY_REQUEST_CODE:
                    onHomeCitySelectionResult((Airport) selection);
                    break;
                case DESTINATION_REQUEST_CODE:
                    onFavoriteDestinationSelectionResult((List<Airport>) selection);
                    break;
            }
        }
    }

    /**
     * Method triggered on {@link #onActivityResult(int, int, Intent)}
     * when the results from the HOME_CITY_REQUEST_CODE is received.
     *
     * @param homeCity the airport selected as home city
     */
    public void onHomeCitySelectionResult(Airport homeCity) {
        // The label is updated before saving. A null or nameless airport shows the not-selected
        // text but is still passed to saveHomeCity.
        updateHomeCity(homeCity);
        airportPreferenceStorage.saveHomeCity(homeCity);
    }

    /**
     * Method triggered on {@link #onActivityResult(int, int, Intent)}
     * when the results from the DESTINATION_REQUEST_CODE is received.
     *
     * @param favoriteDestinations the list of the favorite destinations selected
     */
    public void onFavoriteDestinationSelectionResult(List<Airport> favoriteDestinations) {
        updateFavoriteDestinations(favoriteDestinations);
        // An empty selection removes the stored favourites instead of saving an empty list. For
        // example, deselecting all three favourites clears storage and the label shows the
        // not-selected text.
        if (favoriteDestinations.size() > 0) {
            airportPreferenceStorage.saveFavoriteDestinations(favoriteDestinations);
        } else {
            airportPreferenceStorage.removeFavoriteDestinations();
        }
    }

    private void updateHomeCity(Airport homeCity) {
        // A null airport and an airport with an empty city name both fall back to the not-selected
        // text.
        if (homeCity != null && !homeCity.getCityName().isEmpty()) {
            homeCityValue.setText(homeCity.getCityName());
        } else {
            homeCityValue.setText(R.string.settings_airports_not_selected);
        }
    }

    private void updateFavoriteDestinations(List<Airport> favoriteDestinations) {
        if (favoriteDestinations != null && !favoriteDestinations.isEmpty()) {
            // The count is the format argument of the string resource; for example, three
            // destinations pass 3.
            destinationsValue.setText(getString(R.string.settings_airports_selected, favoriteDestinations.size()));
        } else {
            destinationsValue.setText(R.string.settings_airports_not_selected);
        }
    }


    public static class Builder extends HostedFragment.Builder {
        private static final long serialVersionUID = -2359602832409893019L;

        @Override
        public HostedFragment build() {
            return new SettingsFragment();
        }
    }
}
