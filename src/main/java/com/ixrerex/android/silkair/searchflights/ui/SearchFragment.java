/*
 * Flight-search form that gathers airports, dates, trip type, cabin class, passenger counts and an
 * optional redemption mode into a SearchCriteria, then opens a booking or schedule web page built
 * from it. The criteria object and a PassengerClassValidator are the shared state. onCreate fills
 * them from saved state, from fragment arguments or from the last stored search, and each picker
 * result, dialog callback and switch change updates them along with the matching label. Pickers
 * run as separate activities or dialogs and report back through onActivityResult or listener
 * callbacks. Booking results are parked in flags and acted on in onResume, where a trip fetch may
 * open trip details; the stopped flag keeps that fetch's callback off the UI after onStop.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.airports.AirportPreferenceStorage;
import com.ixrerex.android.silkair.airports.AirportSelectionFragment;
import com.ixrerex.android.silkair.airports.AirportType;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.SearchFlightEventBuilder;
import com.ixrerex.android.silkair.analytics.TripEventBuilder;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.profile.Profile;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment;
import com.ixrerex.android.silkair.rest.response.CallbackResult;
import com.ixrerex.android.silkair.rest.response.DefaultCallback;
import com.ixrerex.android.silkair.searchflights.ScheduleFlightsURLBuilder;
import com.ixrerex.android.silkair.searchflights.SearchCabinClass;
import com.ixrerex.android.silkair.searchflights.SearchCriteria;
import com.ixrerex.android.silkair.searchflights.SearchCriteriaStorage;
import com.ixrerex.android.silkair.searchflights.SearchFlightsURLBuilder;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.AlertDialogFragment;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.DrawerFragment;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.utils.EncryptionUtils;
import com.ixrerex.android.silkair.utils.UiUtils;
import com.ixrerex.identity.auth.client.Credentials;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Serves as its own click listener and as the listener for the cabin-class, calendar and alert
 * dialogs, so every one of those callbacks lands on this instance and edits the same criteria and
 * validator.
 */
public class SearchFragment extends HostedFragment implements View.OnClickListener, CabinClassSelectionDialogFragment.OnCabinSelected,
        CalendarDialogFragment.CalendarDialogListener, AlertDialogFragment.AlertDialogListener {

    /**
     * Argument keys written by Builder.build and read back in onCreate; all four must stay in step
     * between the two.
     */
    private static final String DEPARTURE_DATE_ARG = "departureDate";
    private static final String DEPARTURE_AIRPORT_ARG = "departureAirport";
    private static final String CABIN_CLASS_ARG = "cabinClass";
    private static final String ARRIVAL_AIRPORT_ARG = "arrivalAirport";

    /**
     * Request codes that onActivityResult switches on: the PIN dialog, the booking web activity
     * and the hosted trip-details screen.
     */
    private static final int PIN_DIALOG_REQUEST_CODE = 1234;
    private static final int BOOKING_REQUEST_CODE = 34;
    private static final int TRIP_DETAILS_REQUEST_CODE = 55;

    /**
     * Extra keys read from the airport picker's result intent to get the chosen Airport and
     * whether it was for departure or arrival.
     */
    private static final String SELECTION_EXTRA = "selection";
    private static final String SELECTION_TYPE_EXTRA = "selectionType";
    /**
     * Tag that lets onDialogButtonClick tell the login prompt apart from the untagged info and
     * error dialogs.
     */
    private static final String LOGIN_ALERT_DIALOG_TAG = "login_alert_dialog";

    private static final long serialVersionUID = -5170703262584103939L;

    private TextView departureAirportTextView;
    private RadioGroup journeySwitch;
    private TextView termsLink;
    private TextView departureDateTextView;
    private TextView arrivalAirportTextView;
    private TextView selectedPassengers;
    private Switch redemptionSwitch;
    private TextView selectedClass;
    private TextView returnDateTextView;
    private ViewGroup returnCalendarGroup;

    /**
     * Saved in onSaveInstanceState. Airport and date fields change as soon as they are picked, but
     * trip type, redemption, cabin class and passenger counts are copied in only by
     * collectValidateSearchCriteria just before a search.
     */
    private SearchCriteria searchCriteria;
    /**
     * Holds the current cabin class and passenger counts that the labels show; it is Parcelable so
     * it can be put into the saved-state bundle.
     */
    private PassengerClassValidator validator;
    private SearchCriteriaStorage searchCriteriaStorage;
    private AirportPreferenceStorage airportPreferenceStorage;
    /**
     * Error text from the booking activity, kept here until onResume can show it.
     */
    private String bookingError;

    /**
     * Set in onActivityResult and consumed in onResume, so navigation and dialogs run only once
     * the fragment is resumed.
     */
    private boolean goToMyTripsOnResume;
    private boolean openTripDetailsOnResume;
    private String pnrToRefetchTrips;
    private String lastNameToRefetchTrips;
    /**
     * True between onStop and the next onStart; the trip-fetch callback checks it before touching
     * the fragment manager.
     */
    private boolean stopped;
    private boolean displayBookingErrorOnResume;

    @Inject LoginManager loginManager;
    @Inject AirportManager airportManager;
    @Inject TripManager tripManager;
    @Inject DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject GtmManager gtmManager;
    @Inject OfflineBannerComponent offlineBannerComponent;
    @Inject DateFormatterProvider dateFormatterProvider;

    @Override
    protected void inject(AppDaggerComponent component) {
        component.searchFlightComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // Attaches the drawer-closing and offline-banner behaviour to this screen.
        return Arrays.asList(closingComponent, offlineBannerComponent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage that search() updates with the departure and arrival airports on each successful
        // validation.
        airportPreferenceStorage = airportManager.getAirportPreferenceStorage();
        // A recreated fragment takes its criteria and validator from the bundle and skips both
        // default branches below.
        if (savedInstanceState != null) {
            searchCriteria = (SearchCriteria) savedInstanceState.getSerializable("searchCriteria");
            validator = savedInstanceState.getParcelable("validator");
        } else {
            validator = new PassengerClassValidator();
            searchCriteria = new SearchCriteria();
        }
        // Arguments are read on every creation but applied only when there is no saved state; a
        // missing key gives 0 for the date and null for the rest.
        long departureDate = getArguments().getLong(DEPARTURE_DATE_ARG);
        Airport departureAirport = (Airport) getArguments().getSerializable(DEPARTURE_AIRPORT_ARG);
        SearchCabinClass cabinClass = (SearchCabinClass) getArguments().getSerializable(CABIN_CLASS_ARG);
        Airport arrivalAirport = (Airport) getArguments().getSerializable(ARRIVAL_AIRPORT_ARG);

        searchCriteriaStorage = SearchCriteriaStorage.getInstance(getActivity().getApplicationContext());
        if (savedInstanceState == null) {
            // No arguments at all means the screen was opened plainly, so the last stored search
            // is restored; if none was stored, the fresh defaults stay.
            if (arrivalAirport == null && departureAirport == null && cabinClass == null && departureDate == 0) {
                if (searchCriteriaStorage.getSearchCriteria() != null) {
                    searchCriteria = searchCriteriaStorage.getSearchCriteria();
                    // Copies the stored cabin and counts into the validator, because the labels
                    // and the next search read them from there, not from the criteria.
                    validator.setCabinClass(searchCriteria.getCabinClass());
                    validator.setAdults(searchCriteria.getAdultPassengers());
                    validator.setChildren(searchCriteria.getChildPassengers());
                    validator.setInfants(searchCriteria.getInfantPassengers());
                }
            } else { // defaults taken from the arguments
                searchCriteria.setArrivalAirport(arrivalAirport);
                searchCriteria.setDepartureAirport(departureAirport);
                searchCriteria.setCabinClass(cabinClass);
                // A past date is replaced by now. For example, a departure date of 0 that comes
                // with a non-null airport is 1970, which isPastDate reports as past, so today is
                // used.
                searchCriteria.setDepartureDate(isPastDate(departureDate) ? DateTime.now().getMillis() : departureDate);
                // Argument-driven opening always starts as a return trip; initJourneySwitch then
                // checks the return toggle if a departure airport was given.
                searchCriteria.setReturnTrip(true);
                // A null cabin argument leaves the validator's own cabin in place.
                if (searchCriteria.getCabinClass() != null) validator.setCabinClass(searchCriteria.getCabinClass());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("searchCriteria", searchCriteria);
        bundle.putParcelable("validator", validator);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                       Bundle savedInstanceState) {
        // Views are bound here, but their text is filled only in onActivityCreated, after the
        // criteria exist.
        View view = inflater.inflate(R.layout.searchflights_search_fragment, container, false);
        departureAirportTextView = (TextView) view.findViewById(R.id.departureAirportTextView);
        journeySwitch = (RadioGroup) view.findViewById(R.id.journeySwitch);
        termsLink = (TextView) view.findViewById(R.id.termsLink);
        departureDateTextView = (TextView) view.findViewById(R.id.departureDateTextView);
        arrivalAirportTextView = (TextView) view.findViewById(R.id.arrivalAirportTextView);
        selectedPassengers = (TextView) view.findViewById(R.id.selectedPassengers);
        redemptionSwitch = (Switch) view.findViewById(R.id.redemptionSwitch);
        selectedClass = (TextView) view.findViewById(R.id.selectedClass);
        returnDateTextView = (TextView) view.findViewById(R.id.returnDateTextView);
        returnCalendarGroup = (ViewGroup) view.findViewById(R.id.returnCalendarGroup);
        // Each label and its group share this fragment as listener; onClick tells them apart by
        // view id.
        view.findViewById(R.id.departCalendarGroup).setOnClickListener(this);
        view.findViewById(R.id.returnCalendarGroup).setOnClickListener(this);
        view.findViewById(R.id.departureLabel).setOnClickListener(this);
        view.findViewById(R.id.departureAirportTextView).setOnClickListener(this);
        view.findViewById(R.id.arrivalLabel).setOnClickListener(this);
        view.findViewById(R.id.arrivalAirportTextView).setOnClickListener(this);
        view.findViewById(R.id.selectedClass).setOnClickListener(this);
        view.findViewById(R.id.selectedPassengers).setOnClickListener(this);
        view.findViewById(R.id.termsLink).setOnClickListener(this);
        view.findViewById(R.id.viewScheduleButton).setOnClickListener(this);
        view.findViewById(R.id.searchButton).setOnClickListener(this);
        // Checking the switch asks for a PIN when logged in, otherwise shows the login message;
        // the switch stays checked until that result unchecks it. Any setChecked(false), including
        // those in processPin, onDialogButtonClick and after a cancelled PIN dialog, runs the else
        // branch too, which clears redemption and resets airports, passengers and cabin.
        redemptionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean showingPin) {
                if (showingPin) {
                    if (loginManager.isLoggedIn()) {
                        PinDialogFragment.show(SearchFragment.this, PIN_DIALOG_REQUEST_CODE);
                    } else showLoginMessageDialog();
                } else {
                    validator.setRedemptionBooking(false);
                    resetFields();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recreateOnConfigurationChanges(false) is passed to the hosting activity's config
        // together with the action-bar title.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder().recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.menu_search))
                .build());
        // Order matters: the journey listener is set before its initial check so visibility
        // follows, and the cabin label must be set before any search reads its tag.
        redemptionSwitch.setSwitchTextAppearance(getActivity(), R.style.SwitchTextAppearance);
        initJourneySwitch();
        initAirports();
        updatePassengerText();
        initCabinClassSelection();
        initTermsLink();
        adjustDepartureDateText();
        adjustReturnDateText();
    }

    @Override
    public void onClick(View view) {
        // Label and value views for the same field map to the same action; ids not listed are
        // ignored.
        switch (view.getId()) {
            case R.id.departureAirportTextView:
            case R.id.departureLabel:
                showAirportSelection(AirportType.DEPARTURE);
                break;
            case R.id.departCalendarGroup:
                showCalendar(CalendarDialogFragment.CalendarDialogType.DEPART);
                break;
            case R.id.returnCalendarGroup:
                showCalendar(CalendarDialogFragment.CalendarDialogType.RETURN);
                break;
            case R.id.arrivalAirportTextView:
            case R.id.arrivalLabel:
                showAirportSelection(AirportType.ARRIVAL);
                break;
            case R.id.selectedClass:
                // The cabin dialog gets the current tag as preselection and the redemption flag;
                // its choice returns through onCabinSelected.
                CabinClassSelectionDialogFragment.show(
                        getFragmentManager(), this, (SearchCabinClass) selectedClass.getTag(),
                        redemptionSwitch.isChecked());
                break;
            case R.id.selectedPassengers:
                // The passenger screen starts from the validator's current counts and the current
                // cabin and redemption mode, and returns counts via onActivityResult.
                PassengerSelectionFragment.Builder passengerSelectionFragment = new PassengerSelectionFragment.Builder()
                        .isRedemptionBooking(redemptionSwitch.isChecked())
                        .selectedCabinClass((SearchCabinClass) selectedClass.getTag())
                        .selectedAdults(validator.getAdults())
                        .selectedChildren(validator.getChildren())
                        .selectedInfants(validator.getInfants());
                DedicatedFragmentActivity.startForResult(SearchFragment.this,
                                                         passengerSelectionFragment, PassengerSelectionFragment.REQUEST_CODE);
                break;
            case R.id.termsLink:
                // Tracks the tap on the age-terms link before showing the terms info dialog.
                gtmManager.track(new ClickEventBuilder().link(ClickLink.PASSENGER_MUST_BE_18));
                new AlertDialogFragment.Builder().title(getString(R.string.common_info))
                        .message(getString(R.string.flightsearch_terms_info))
                        .positiveButton(getString(R.string.common_ok))
                        .show(getFragmentManager(), null);
                break;
            case R.id.viewScheduleButton:
                search(SearchType.SCHEDULE);
                break;
            case R.id.searchButton:
                search(SearchType.BOOKING);
                break;
            default:
                break;
        }
    }

    /**
     * Builds "adults, children, infants" with singular or plural words. For 2 adults, 0 children
     * and 1 infant the resources chosen are adults_multiple, children_multiple and infant; an
     * adult count of 0 or 1 uses the singular adults resource.
     */
    private void updatePassengerText() {
        int adultCount = validator.getAdults();
        int childCount = validator.getChildren();
        int infantCount = validator.getInfants();
        int adultTextRes = adultCount > 1 ? R.string.flightsearch_adults_multiple : R.string.flightsearch_adults;
        int childTextRes = (childCount == 0 || childCount > 1) ? R.string.flightsearch_children_multiple : R.string.flightsearch_children;
        int infantTextRes = (infantCount == 0 || infantCount > 1) ? R.string.flightsearch_infants : R.string.flightsearch_infant;
        selectedPassengers.setText(String.format("%s %s, %s %s, %s %s",
                adultCount, getString(adultTextRes),
                childCount, getString(childTextRes),
                infantCount, getString(infantTextRes)));
    }

    /**
     * Resets counts in the validator and refreshes the label so they stay in step.
     */
    private void resetPassengers() {
        validator.resetPassengers();
        updatePassengerText();
    }

    /**
     * Whichever side is being picked, the picker is given the current departure airport's IATA
     * code when one is set, plus the redemption flag.
     */
    private void showAirportSelection(AirportType selectionType) {
        AirportSelectionFragment.Builder airportFragment = new AirportSelectionFragment.Builder()
                .selectionType(selectionType)
                .redemptionBooking(redemptionSwitch.isChecked())
                .showSuggestions(true);
        if (searchCriteria.getDepartureAirport() != null) {
            airportFragment.airportCode(searchCriteria.getDepartureAirport().getIata());
        }
        DedicatedFragmentActivity.startForResult(this, airportFragment, AirportSelectionFragment.REQUEST_CODE);
    }

    /**
     * Not cancelable, so the user must press OK, which onDialogButtonClick uses to uncheck the
     * redemption switch.
     */
    private void showLoginMessageDialog() {
        new AlertDialogFragment.Builder().cancelable(false)
                .title(getString(R.string.common_info))
                .message(getString(R.string.flightsearch_redemption_notloggedin))
                .positiveButton(getString(R.string.common_ok))
                .targetFragment(this)
                .show(getFragmentManager(), LOGIN_ALERT_DIALOG_TAG);
    }

    /**
     * Redemption is turned on only when credentials exist and their password equals the entered
     * text; then airports and passengers are cleared and cabin reset to economy. Otherwise the
     * switch is unchecked, which also runs its reset branch, and a re-enter message is shown.
     */
    private void processPin(String enteredPin) {
        Credentials credentials = loginManager.getCredentials();
        if (credentials != null && credentials.getPassword().equals(enteredPin)) {
            validator.setRedemptionBooking(true);
            resetFields();
        } else {
            redemptionSwitch.setChecked(false);
            new AlertDialogFragment.Builder().title(getString(R.string.flightsearch_redemption_reenter_pin_title))
                    .message(getString(R.string.flightsearch_redemption_nomatch))
                    .positiveButton(getString(R.string.common_ok))
                    .show(getFragmentManager(), null);
        }
    }

    @Override
    public void onDialogButtonClick(String tag, AlertDialogFragment.ButtonType buttonType) {
        // Only the positive button of the login prompt matters; other dialogs routed here are
        // ignored.
        final boolean isPositive = buttonType == AlertDialogFragment.ButtonType.POSITIVE;
        if (LOGIN_ALERT_DIALOG_TAG.equals(tag) && isPositive) redemptionSwitch.setChecked(false);
    }

    private enum SearchType {BOOKING, SCHEDULE}

    /**
     * On valid input: tracks the search, records both airports as recent, stores the criteria for
     * the next opening, then opens either the booking flow for a result or the schedule page
     * without one.
     */
    private void search(SearchType searchType) {
        if (collectValidateSearchCriteria()) {
            SearchFlightEventBuilder builder = new SearchFlightEventBuilder()
                    .krisFlyerRedemptionEnabled(searchCriteria.isRedemptionBooking())
                    .bookingType(searchCriteria.isReturnTrip())
                    .departureAirport(searchCriteria.getDepartureAirport())
                    .returnAirport(searchCriteria.getArrivalAirport())
                    .departureDate(new DateTime(searchCriteria.getDepartureDate()))
                    .cabinClass(searchCriteria.getCabinClass())
                    .bookingAdults(searchCriteria.getAdultPassengers())
                    .bookingChildren(searchCriteria.getChildPassengers())
                    .flexibleEnabled(searchCriteria.isFlexible());
            // The return date is tracked only for return trips, since one-way criteria may hold
            // none.
            if (searchCriteria.isReturnTrip()) builder.returnDate(new DateTime(searchCriteria.getReturnDate()));
            if (searchType == SearchType.BOOKING) builder.searchClicked();
            else builder.schedulesClicked();
            gtmManager.track(builder);
            airportPreferenceStorage.saveUpdateRecentAirport(searchCriteria.getDepartureAirport(), AirportType.DEPARTURE);
            airportPreferenceStorage.saveUpdateRecentAirport(searchCriteria.getArrivalAirport(), AirportType.ARRIVAL);
            searchCriteriaStorage.saveSearchCriteria(searchCriteria);

            if (searchType == SearchType.BOOKING) {
                SearchFlightsURLBuilder urlBuilder = new SearchFlightsURLBuilder(getActivity(), searchCriteria);
                Profile profile = loginManager.getUserProfile();
                if (profile != null) {
                    // The loyalty number is encrypted before being put in the booking URL, and
                    // added only when a profile is available.
                    urlBuilder.kfNumber(EncryptionUtils.encryptKFNumber(getActivity(), profile.getLoyaltyNumber()));
                }
                BookingWebActivity.startForResult(this, urlBuilder.buildUrl(), BOOKING_REQUEST_CODE);
            } else {
                SearchWebActivity.start(getActivity(), R.string
                                .flightsearch_schedules_title,
                        new ScheduleFlightsURLBuilder(getActivity(), searchCriteria).buildUrl(), false, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty bundle stands in for missing data so the getters below return null or 0 instead
        // of failing.
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();

        String bookingError;
        String pnr;
        String lastName;

        switch (requestCode) {
            // The pickers' request codes (128 and 130) must not collide with the constants 1234,
            // 34 and 55.
            case AirportSelectionFragment.REQUEST_CODE: // airport selection
                // Extras are read before the result check; a cancelled pick leaves the criteria
                // untouched.
                Airport selection = (Airport) extras.getSerializable(SELECTION_EXTRA);
                AirportType selectionType = (AirportType) extras.getSerializable(SELECTION_TYPE_EXTRA);
                if (resultCode == Activity.RESULT_OK) {
                    TextView textView = null;
                    // Choosing a new departure clears the arrival, so arrival must be picked again
                    // after each departure change.
                    if (AirportType.DEPARTURE == selectionType) {
                        textView = departureAirportTextView;
                        searchCriteria.setDepartureAirport(selection);
                        resetArrivalAirport();
                    } else if (AirportType.ARRIVAL == selectionType) {
                        textView = arrivalAirportTextView;
                        searchCriteria.setArrivalAirport(selection);
                    }
                    updateAirportText(textView, selection);
                }
                break;
            case PassengerSelectionFragment.REQUEST_CODE: // passenger selection
                if (resultCode == Activity.RESULT_OK) {
                    // Missing count keys read as 0.
                    validator.setAdults(extras.getInt("selectedAdults"));
                    validator.setChildren(extras.getInt("selectedChildren"));
                    validator.setInfants(extras.getInt("selectedInfants"));
                    updatePassengerText();
                }
                break;
            case PIN_DIALOG_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // A non-OK result, such as a dismissed PIN dialog, unchecks the switch and
                    // resets the fields.
                    if (data != null) processPin(data.getStringExtra(PinDialogFragment.PIN_KEY));
                } else redemptionSwitch.setChecked(false);
                break;
            case BOOKING_REQUEST_CODE:
                // Success stores the booking reference and last name so onResume can fetch the
                // trip; RESULT_ERROR with a message queues that message instead. Other outcomes do
                // nothing.
                bookingError = extras.getString("booking_error");
                pnr = extras.getString("pnr");
                lastName = extras.getString("lastName");
                if (resultCode == Activity.RESULT_OK) {
                    openTripDetailsOnResume = true;
                    pnrToRefetchTrips = pnr;
                    lastNameToRefetchTrips = lastName;
                } else if (resultCode == BookingWebActivity.RESULT_ERROR && bookingError != null) {
                    displayBookingErrorOnResume = true;
                    this.bookingError = bookingError;
                }
                break;
            case TRIP_DETAILS_REQUEST_CODE:
                // Any return from trip details, whatever its result code, leads to the trips menu
                // on resume.
                goToMyTripsOnResume = true;
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending booking error wins: the navigation flags stay set and are handled on a later
        // resume.
        if (displayBookingErrorOnResume) {
            new AlertDialogFragment.Builder().title(getString(R.string.common_error_title))
                    .message(bookingError)
                    .positiveButton(getString(R.string.common_ok))
                    .show(getFragmentManager(), null);
            displayBookingErrorOnResume = false;
        } else {
            if (goToMyTripsOnResume) {
                // Posts the trips menu item on the default bus so the drawer host switches
                // screens.
                EventBus.getDefault().post(DrawerFragment.MenuItem.TRIPS);
                goToMyTripsOnResume = false;
            }
            if (openTripDetailsOnResume) {
                // Shows progress, fetches the new booking, then opens its details for a result or
                // falls back to the trips list on failure.
                ProgressDialogFragment.show(getFragmentManager());
                tripManager.fetchTrip(pnrToRefetchTrips, lastNameToRefetchTrips,
                        new DefaultCallback<SiaTrip>(getActivity()) {
                            @Override
                            public void onResult(CallbackResult result) {
                                // After onStop the callback does nothing, leaving the progress
                                // dialog and navigation untouched.
                                if (!stopped) {
                                    ProgressDialogFragment.dismiss(getFragmentManager());
                                    gtmManager.track(new TripEventBuilder().tripRetrieval(result.isSuccess()));
                                    if (result.isSuccess()) {
                                        SiaTrip trip = (SiaTrip) result.getResultObject();
                                        DedicatedFragmentActivity.startForResult(SearchFragment.this,
                                                new TripDetailsFragment.Builder(trip), TRIP_DETAILS_REQUEST_CODE);
                                    } else {
                                        EventBus.getDefault().post(DrawerFragment.MenuItem.TRIPS);
                                    }
                                }
                            }
                        });
                // Cleared right after the fetch starts, so another resume before the callback does
                // not fetch again.
                openTripDetailsOnResume = false;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onCabinSelected(SearchCabinClass selected) {
        // Text is refreshed after the cabin update; that change does not alter the counts
        // themselves.
        updateCabinClass(selected);
        updatePassengerText();
    }

    // ///////////////////////////////////
    //// Date calendar events
    // ///////////////////////////////////

    @Override
    public void onDateSelected(long date, boolean flexDate, CalendarDialogFragment.CalendarDialogType calendarDialogType) {
        // The flexible flag is shared by both dates, so the last pick on either calendar sets it.
        searchCriteria.setFlexible(flexDate);

        switch (calendarDialogType) {
            case DEPART:
                searchCriteria.setDepartureDate(date);
                adjustDepartureDateText();

                // Keeps departure not after return. For example, with return on the 10th, picking
                // departure on the 12th clears the return date and its label.
                if (searchCriteria.isReturnDateSet() && date > searchCriteria.getReturnDate()) {
                    searchCriteria.resetReturnDate();
                    adjustReturnDateText();
                }

                break;

            case RETURN:
                searchCriteria.setReturnDate(date);
                adjustReturnDateText();

                // Picking a return before the set departure clears the departure; picking a return
                // with no departure also uses that date as departure, so both end up on the same
                // day.
                if (searchCriteria.isDepartureDateSet() && date < searchCriteria.getDepartureDate()) {
                    searchCriteria.resetDepartureDate();
                    adjustDepartureDateText();
                } else if (!searchCriteria.isDepartureDateSet()) {
                    searchCriteria.setDepartureDate(date);
                    adjustDepartureDateText();
                }

                break;
        }
    }

    // ///////////////////////////////////
    //// UI initialisation
    // ///////////////////////////////////

    private void initAirports() {
        // Airport labels are filled only when the stored criteria are not a redemption search;
        // otherwise the layout's placeholder stays.
        if (!searchCriteria.isRedemptionBooking()) {
            updateAirportText(departureAirportTextView, searchCriteria.getDepartureAirport());
            updateAirportText(arrivalAirportTextView, searchCriteria.getArrivalAirport());
        }
    }

    private void initCabinClassSelection() {
        // Prefers the criteria's cabin and falls back to the validator's when the criteria has
        // none.
        updateCabinClass(searchCriteria.getCabinClass() != null ? searchCriteria.getCabinClass() : validator.getCabinClass());
    }

    private void initTermsLink() {
        // The whole terms string is underlined so it reads as a link; the tap itself goes to
        // onClick.
        SpannableString spanString = new SpannableString(getString(R.string.flightsearch_terms));
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        termsLink.setText(spanString);
        termsLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * toggleLeft means return trip: it shows the return date group and drops a return date before
     * departure. toggleRight hides it without clearing the date.
     */
    private void initJourneySwitch() {
        journeySwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.toggleLeft:
                        returnCalendarGroup.setVisibility(View.VISIBLE);
                        validateReturnDate();
                        break;
                    case R.id.toggleRight:
                        returnCalendarGroup.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        // The initial trip type is applied only when a departure airport is known; otherwise the
        // layout's default check stays.
        if (searchCriteria.getDepartureAirport() != null) {
            journeySwitch.check(searchCriteria.isReturnTrip() ? R.id.toggleLeft : R.id.toggleRight);
        }
    }

    /**
     * A stored departure earlier than today is cleared rather than shown; in that branch the label
     * keeps its current text and colour is worked out from that text.
     */
    private void adjustDepartureDateText() {
        if (searchCriteria.isDepartureDateSet()) {
            long dateSelected = searchCriteria.getDepartureDate();

            if (isPastDate(dateSelected)) {
                searchCriteria.resetDepartureDate();
            } else {
                String textForDate = dateFormatterProvider.formatterFor(DatePattern.DATE_WITH_WEEK_DAY).print(dateSelected);
                departureDateTextView.setText(textForDate);
            }

        } else departureDateTextView.setText(R.string.flightsearch_date_select);
        // Grey while the placeholder is shown, blue once a date is shown.
        updateFieldTextColor(departureDateTextView, getString(R.string.flightsearch_date_select));
    }

    private void adjustReturnDateText() {
        // Same rules as the departure label, applied to the return date.
        if (searchCriteria.isReturnDateSet()) {
            long dateSelected = searchCriteria.getReturnDate();

            if (isPastDate(dateSelected)) {
                searchCriteria.resetReturnDate();
            } else {
                String textForDate = dateFormatterProvider.formatterFor(DatePattern.DATE_WITH_WEEK_DAY).print(dateSelected);
                returnDateTextView.setText(textForDate);
            }
        } else returnDateTextView.setText(R.string.flightsearch_date_select);
        updateFieldTextColor(returnDateTextView, getString(R.string.flightsearch_date_select));
    }

    /**
     * A null airport leaves the existing text in place and only refreshes the colour; labels read
     * "City - IATA".
     */
    private void updateAirportText(TextView airportTextView, Airport airport) {
        if (airport != null) {
            airportTextView.setText(
                    String.format("%s - %s", airport.getCityName(),
                            airport.getIata()));
        }
        updateFieldTextColor(airportTextView, getResources().getString(R.string.flightsearch_select_airport));
    }

    /**
     * Null is ignored. The view tag holds the chosen cabin that onClick and
     * collectValidateSearchCriteria read back, and the label shows the redemption wording when the
     * switch is on.
     */
    private void updateCabinClass(SearchCabinClass cabinClass) {
        if (cabinClass != null) {
            validator.setCabinClass(cabinClass);
            selectedClass.setTag(cabinClass);
            selectedClass.setText(redemptionSwitch.isChecked() ? cabinClass.getRedemptionDescriptionRes() : cabinClass
                    .getDescriptionRes());
        }
    }

    // ///////////////////////////////////
    //// UI field resets
    // ///////////////////////////////////

    private void resetFields() {
        // Clears both airports and passengers and sets economy; called whenever redemption mode
        // changes.
        resetDepartureAirport();
        resetArrivalAirport();
        resetPassengers();
        updateCabinClass(SearchCabinClass.ECONOMY);
    }

    /**
     * Clears the airport and shows the placeholder, which also turns the label grey.
     */
    private void resetDepartureAirport() {
        searchCriteria.setDepartureAirport(null);
        departureAirportTextView.setText(R.string.flightsearch_select_airport);
        updateFieldTextColor(departureAirportTextView, getResources().getString(R.string.flightsearch_select_airport));
    }

    private void resetArrivalAirport() {
        searchCriteria.setArrivalAirport(null);
        arrivalAirportTextView.setText(R.string.flightsearch_select_airport);
        updateFieldTextColor(arrivalAirportTextView, getResources().getString(R.string.flightsearch_select_airport));
    }

    // ///////////////////////////////////
    //// Date validation
    // ///////////////////////////////////

    private void validateReturnDate() {
        // Drops a return date earlier than the departure when the return toggle is chosen, and
        // shows the date placeholder.
        if (searchCriteria.isReturnDateSet() && searchCriteria.isDepartureDateSet() &&
                (searchCriteria.getReturnDate() < searchCriteria.getDepartureDate())) {
            searchCriteria.resetReturnDate();
            returnDateTextView.setText(R.string.flightsearch_date_select);
        }
    }

    // ///////////////////////////////////
    //// Data form validation
    // ///////////////////////////////////

    private boolean collectValidateSearchCriteria() {
        // Copies the on-screen state into the criteria: return toggle, redemption switch, cabin
        // tag or the validator's default cabin, and the three counts.
        searchCriteria.setReturnTrip(journeySwitch.getCheckedRadioButtonId() == R.id.toggleLeft);
        searchCriteria.setRedemptionBooking(redemptionSwitch.isChecked());
        searchCriteria.setCabinClass(
                selectedClass.getTag() != null ? (SearchCabinClass) selectedClass.getTag() : PassengerClassValidator.DEFAULT_CABIN_CLASS);
        searchCriteria.setAdultPassengers(validator.getAdults());
        searchCriteria.setChildPassengers(validator.getChildren());
        searchCriteria.setInfantPassengers(validator.getInfants());
        return validateSearchCriteria();
    }

    /**
     * Each missing field adds a tab-indented line ending in a newline; with any line present the
     * trailing newline is dropped, all lines are shown in one dialog and false is returned.
     */
    private boolean validateSearchCriteria() {
        final StringBuilder validationHint = new StringBuilder();
        addIfNull(searchCriteria.getDepartureAirport(), validationHint, R.string.flightsearch_form_validation_departure_airport);
        addIfNull(searchCriteria.getArrivalAirport(), validationHint, R.string.flightsearch_form_validation_arrival_airport);
        addToBuilder(!searchCriteria.isDepartureDateSet(), validationHint, R.string.flightsearch_form_validation_departure_date);
        if (searchCriteria.isReturnTrip()) {
            addToBuilder(!searchCriteria.isReturnDateSet(), validationHint, R.string.flightsearch_form_validation_return_date);
        }
        int length = validationHint.length();
        if (length > 0) { //something wrong
            //removing last (extra) newline
            validationHint.deleteCharAt(length - 1);
            new AlertDialogFragment.Builder().title(getString(R.string.flightsearch_form_validation_incomplete))
                    .message(validationHint.toString())
                    .positiveButton(getString(R.string.common_ok))
                    .show(getFragmentManager(), null);
            return false;
        } else return true;
    }

    /**
     * Wrapper that adds the hint when the given field value is null.
     */
    private void addIfNull(Object object, StringBuilder validationHint, int textRes) {
        addToBuilder(object == null, validationHint, textRes);
    }

    private void addToBuilder(boolean addCondition, StringBuilder validationHint, int textRes) {
        // The tab and newline framing is what validateSearchCriteria relies on when it trims the
        // last character.
        if (addCondition) validationHint.append('\t').append(getString(textRes)).append('\n');
    }

    /**
     * Compares the shown text with the placeholder to choose grey for unset and blue for set, so
     * labels must be set before this is called.
     */
    private void updateFieldTextColor(TextView textView, String defaultSelectionText) {
        String selectionText = textView.getText().toString();
        int newColor = getResources().getColor(selectionText.equals(defaultSelectionText) ? R.color.medium_grey : R.color.silkair_blue);
        textView.setTextColor(newColor);
    }

    // ///////////////////////////////////
    //// Date calendar control
    // ///////////////////////////////////

    private boolean isPastDate(long dateTimestamp) {
        // Compares against local midnight, so any time earlier today is not past while yesterday
        // at 23:59 is.
        DateTime startToday = LocalDate.now().toDateTimeAtStartOfDay();
        DateTime chosenDate = new LocalDateTime(dateTimestamp).toDateTime();
        return chosenDate.isBefore(startToday);
    }

    private void showCalendar(@NonNull CalendarDialogFragment.CalendarDialogType calendarDialogType) {
        // The calendar allows dates from now up to now plus the configured number of days.
        long maxDateRange = DateTime.now().plusDays(getResources().getInteger(R.integer.calendar_max_days)).getMillis();
        CalendarDialogFragment.Builder builder = new CalendarDialogFragment.Builder()
                .maxDate(maxDateRange)
                .calendarDialogType(calendarDialogType)
                .minDate(DateTime.now().getMillis());

        // Preselects the stored date for the chosen calendar; a value of 0 is treated as no date
        // and no preselection is passed.
        long dateForCalendar = CalendarDialogFragment.CalendarDialogType.DEPART.equals(calendarDialogType) ?
                searchCriteria.getDepartureDate() : searchCriteria.getReturnDate();

        if (dateForCalendar != 0) {
            builder.selectedDate(dateForCalendar);
        }

        builder.flexible(searchCriteria.isFlexible());

        // The return calendar also gets the departure date when one is set, so the dialog has it
        // alongside the return choice.
        if (calendarDialogType == CalendarDialogFragment.CalendarDialogType.RETURN && searchCriteria.getDepartureDate() > 0) {
            builder.departureDate(searchCriteria.getDepartureDate());
        }

        // Shown through the activity's support fragment manager under the dialog class name as
        // tag; the pick comes back through onDateSelected.
        UiUtils.showFragmentDialog(getActivity().getSupportFragmentManager(),
                builder.build(this),
                CalendarDialogFragment.class.getSimpleName());
    }

    /**
     * Collects optional presets for a new search screen; any not set stays 0 or null, which
     * onCreate reads as "not given".
     */
    public static class Builder extends HostedFragment.Builder {

        private static final long serialVersionUID = 1981765729185601030L;

        private long departureDate;
        private Airport departureAirport;
        private Airport arrivalAirport;
        private SearchCabinClass cabinClass;

        public Builder() {

        }

        public Builder departureAirport(Airport departureAirport) {
            this.departureAirport = departureAirport;
            return this;
        }

        public Builder arrivalAirport(Airport arrivalAirport) {
            this.arrivalAirport = arrivalAirport;
            return this;
        }

        public Builder cabinClass(SearchCabinClass cabinClass) {
            this.cabinClass = cabinClass;
            return this;
        }

        public Builder departureDate(long date) {
            this.departureDate = date;
            return this;
        }

        @Override
        public HostedFragment build() {
            // Every key is written even when empty, so onCreate's all-default check sees 0 and
            // nulls for unset presets.
            Bundle args = new Bundle();
            args.putLong(DEPARTURE_DATE_ARG, departureDate);
            args.putSerializable(DEPARTURE_AIRPORT_ARG, departureAirport);
            args.putSerializable(CABIN_CLASS_ARG, cabinClass);
            args.putSerializable(ARRIVAL_AIRPORT_ARG, arrivalAirport);

            SearchFragment fragment = new SearchFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
