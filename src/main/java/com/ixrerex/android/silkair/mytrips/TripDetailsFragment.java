/*
 * Shows one booked trip: its booking reference with per-passenger ticket numbers, contact email
 * and insurance, the check-in and change-booking entries, a card-verification banner, a
 * registration banner driven by kfPromptManager, and links to hotel and car-rental web pages.
 * Builder writes the trip and an optional leg into the arguments. onCreate reads them and marks
 * the trip as read, and onCreateContentView binds the views. onActivityCreated then sets the host
 * config and calls populateUi, which fills every panel from the trip field. Check-in and
 * change-booking open activities for result, and an OK result replaces trip and repopulates the
 * same views.
 */
package com.ixrerex.android.silkair.mytrips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.calendarsync.CalendarSubscriptionFragment;
import com.ixrerex.android.silkair.calendarsync.CalendarSubscriptionManager;
import com.ixrerex.android.silkair.checkin.CheckInWebActivity;
import com.ixrerex.android.silkair.krisflyer.prompt.KfPromptManager;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.mytrips.flightdetails.FlightDetailsView;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaPassenger;
import com.ixrerex.android.silkair.trip.model.SiaSegment;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.trip.ui.CardVerificationDialogFragment;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.web.WebActivity;
import com.ixrerex.android.silkair.ui.widget.ExpandableTextLayout;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class TripDetailsFragment extends HostedFragment implements View.OnClickListener, NotLoggedInTextView.OnLoginClickListener {

    /**
     * Argument keys written by Builder.build and read in onCreate; TRIP_ARG is also the extra key
     * read from the result Intent in onActivityResult.
     */
    private static final String TRIP_ARG = "siaTrip";
    private static final String LEG_TO_SHOW_ARG = "leg_to_show";

    /**
     * Compared, ignoring case, with the first three characters of each first-leg passenger's
     * ticket number in hideChangeSeatButton.
     */
    private static final String MI_TICKET_NUMBER = "629";

    /**
     * These two codes are the only ones onActivityResult acts on; any other request is passed to
     * super only.
     */
    private static final int CHECKIN_REQUEST_CODE = 56;
    private static final int CHANGE_BOOKING_REQUEST_CODE = 57;

    @Inject
    CalendarSubscriptionManager calendarSubscriptionManager;
    @Inject
    TripManager tripManager;
    @Inject
    GtmManager gtmManager;
    @Inject
    KfPromptManager kfPromptManager;
    @Inject
    RatingPromptManager ratingPromptManager;
    @Inject
    RatingPromptComponent ratingPromptComponent;

    /**
     * Taken from the activity's system service in onCreate and used by buildPnrChildPanel and
     * buildPassengerPanel, which run outside onCreateContentView and so have no inflater
     * parameter.
     */
    private LayoutInflater inflater;
    /**
     * Created in onCreate, which runs on the main thread, so posted runnables touch views on that
     * thread; onDestroyView clears it.
     */
    private Handler handler;

    private SiaTrip trip;
    /**
     * Position handed to flightDetailsView.setTrip; 0 when no leg was given to the Builder.
     */
    private int flightToShowIndex;

    private View emptyTripsPanel;
    private View detailsPanel;
    private View cardVerificationBanner;
    private FlightDetailsView flightDetailsView;
    private ExpandableTextLayout pnrPanel;
    private TextView checkInText;
    private View checkInUpperDivider;
    private TextView changeBookingSeat;

    private View registrationBanner;

    @Override
    protected void inject(AppDaggerComponent injector) {
        injector.myTripsComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        return Collections.singletonList((ComponentsFragment.Component) ratingPromptComponent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        // Registered on every creation of the fragment, including re-creation.
        ratingPromptManager.registerEvent(RatingPromptManager.EventType.OPEN_TRIP_DETAILS);

        setHasOptionsMenu(true);
        trip = (SiaTrip) getArguments().getSerializable(TRIP_ARG);
        // trip must already be read here because the index comes from trip.indexOf on the leg
        // stored under LEG_TO_SHOW_ARG; Builder stores that key only for a non-null leg, so a
        // missing key means the first flight.
        flightToShowIndex = !getArguments().containsKey(LEG_TO_SHOW_ARG) ? 0 : trip.indexOf(((SiaLeg) getArguments().getSerializable(LEG_TO_SHOW_ARG)));
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Runs on each onCreate, so reopening the same trip marks it again.
        tripManager.markAsRead(trip);
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.mytrips_tripdetails_fragment, container, false);

        // These fields are read by populateUi and its helpers, which is why populateUi is only
        // called later from onActivityCreated and onActivityResult.
        registrationBanner = view.findViewById(R.id.kf_registration_prompt);
        pnrPanel = (ExpandableTextLayout) view.findViewById(R.id.pnr_panel);
        checkInText = (TextView) view.findViewById(R.id.check_in);
        checkInUpperDivider = view.findViewById(R.id.check_in_upper_divider);
        emptyTripsPanel = view.findViewById(R.id.no_trips_panel);
        detailsPanel = view.findViewById(R.id.details_panel);
        cardVerificationBanner = view.findViewById(R.id.card_verification_banner);
        changeBookingSeat = (TextView) view.findViewById(R.id.change_booking);
        flightDetailsView = (FlightDetailsView) view.findViewById(R.id.flight_details);
        changeBookingSeat.setOnClickListener(this);
        view.findViewById(R.id.hotels).setOnClickListener(this);
        view.findViewById(R.id.car_rentals).setOnClickListener(this);
        view.findViewById(R.id.check_in).setOnClickListener(this);
        view.findViewById(R.id.card_verification_info).setOnClickListener(this);
        // Both banner buttons are looked up inside the banner view, not the whole layout.
        registrationBanner.findViewById(R.id.kf_prompt_register_btn).setOnClickListener(this);
        registrationBanner.findViewById(R.id.kf_prompt_close_btn).setOnClickListener(this);
        NotLoggedInTextView notLoggedInTextView = (NotLoggedInTextView) view.findViewById(R.id.not_login_text_view);
        // The listener is attached only when findViewById finds this view; without the check a
        // missing view would throw.
        if (notLoggedInTextView != null) {
            notLoggedInTextView.setLoginClickListener(this);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built on each onActivityCreated; the title comes from resources, so it follows the
        // current locale after re-creation.
        final FragmentHostActivity.Config config = new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .actionBarIconRes(0)
                .actionBarTitle(getString(R.string.mytrips_list_details_title))
                .build();
        setActivityConfig(config);
        populateUi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tripdetails_calendar_menu, menu);

        // The icon reflects subscription state at the moment the menu is built, which is why
        // onResume invalidates the menu.
        menu.findItem(R.id.menu_calendar).setIcon(calendarSubscriptionManager.isSubscribed() ?
                R.drawable.ic_calendar_tick : R.drawable.ic_calendar_add);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces onCreateOptionsMenu to run again so the calendar icon updates after returning
        // from the subscription screen; the registration banner is likewise re-evaluated on every
        // resume.
        invalidateOptionsMenu();
        registrationBanner.setVisibility(kfPromptManager.shouldShowRegisterPrompt() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_calendar) {
            // The result of super is still returned, so the calendar item is not reported as
            // consumed here.
            DedicatedFragmentActivity.start(getActivity(), new CalendarSubscriptionFragment.Builder());
        }
        return super.onOptionsItemSelected(item);
    }

    private void populateUi() {
        // With a null trip both panels are switched so only the empty-trip panel shows; none of
        // the trip-dependent views are touched.
        if (trip != null) {
            populateDetailsPanel();

            flightDetailsView.setTrip(trip, flightToShowIndex);

            // The button is hidden when hideChangeSeatButton returns true, which happens as soon
            // as one first-leg passenger lacks a ticket number matching MI_TICKET_NUMBER.
            if (hideChangeSeatButton(getPaxInfo()))
                changeBookingSeat.setVisibility(View.GONE);
            else
                changeBookingSeat.setVisibility(View.VISIBLE);

        } else {
            showDetailsPanel(false);
            showEmptyTripPanel(true);
        }
    }

    private void populateDetailsPanel() {
        showEmptyTripPanel(false);
        showDetailsPanel(true);

        setupPnrPanel();

        adjustCheckInText();

        // Banner visibility is recomputed on every populate, so a trip returned from
        // onActivityResult can show or hide it.
        cardVerificationBanner.setVisibility(trip.isCardVerificationRequired() ? View.VISIBLE : View.GONE);
    }

    private void setupPnrPanel() {
        pnrPanel.setExpandable(true);
        pnrPanel.setTitle(getString(R.string.mytrips_list_details_pnr_cell_booking_reference));

        pnrPanel.setValue(trip.getPnr());

        pnrPanel.setExpandableContent(buildPnrChildPanel());

        // Only first-leg passengers are checked; if any has a null display ticket number the panel
        // auto-expands once, 250 ms later, and the loop stops at that first match.
        List<SiaPassenger> passengers = getPaxInfo();
        for (int ctr = 0; ctr < passengers.size(); ctr++) {
            if (passengers.get(ctr).getDisplayTicketNumber() == null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pnrPanel.expand();
                    }
                }, 250);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the pending expand so pnrPanel.expand cannot run against a view that has been torn
        // down.
        handler.removeCallbacksAndMessages(null);
    }

    private View buildPnrChildPanel() {
        ViewGroup pnrChildPanel = (ViewGroup) inflater.inflate(R.layout.mytrips_tripdetails_pnr_panel_layout, null);
        pnrChildPanel.setVisibility(View.VISIBLE);

        List<SiaPassenger> passengers = getPaxInfo();
        for (int ctr = 0; ctr < passengers.size(); ctr++) {
            SiaPassenger passenger = passengers.get(ctr);

            View view = buildPassengerPanel(passenger);

            // Passengers are inserted from index 1 in list order, leaving the layout's first child
            // in place; e.g. two passengers land at positions 1 and 2.
            pnrChildPanel.addView(view, ctr + 1);

        }

        TextView ticketEmail = (TextView) pnrChildPanel.findViewById(R.id.ticket_email);
        // Ticket email and the insurance rows are looked up inside this child layout, so they must
        // exist in mytrips_tripdetails_pnr_panel_layout.
        ticketEmail.setText(trip.getContactEmail());

        // Insurance
        buildInsurancePanel(pnrChildPanel);
        return pnrChildPanel;
    }

    private void buildInsurancePanel(ViewGroup viewGroup) {
        TextView insuranceTV = (TextView) viewGroup.findViewById(R.id.insurance);
        TextView insuranceLabel = (TextView) viewGroup.findViewById(R.id.insuranceLabel);
        // Without insurance both the label and value are GONE, so no empty row remains.
        boolean hasInsurance = trip.isInsurancePurchased();

        if (hasInsurance) {
            insuranceLabel.setVisibility(View.VISIBLE);
            insuranceTV.setVisibility(View.VISIBLE);
            insuranceTV.setText(R.string.mytrips_list_details_pnr_cell_insurance_purchased);
        } else {
            insuranceLabel.setVisibility(View.GONE);
            insuranceTV.setVisibility(View.GONE);
        }
    }

    private View buildPassengerPanel(SiaPassenger passenger) {
        View view = inflater.inflate(R.layout.mytrips_tripdetails_passenger_container, null);

        TextView name = (TextView) view.findViewById(R.id.passenger_name);
        TextView ticket = (TextView) view.findViewById(R.id.ticket_number);
        name.setText(passenger.getName());

        // Starts as not ticketed and is replaced only when a matching passenger with a ticket is
        // found.
        ticket.setText(getString(R.string.mytrips_list_details_pnr_cell_not_ticketed));

        // Scans every leg of every segment and matches passengers by name alone; the first
        // passenger with that name and a non-empty display ticket number wins. For example, if
        // that name has no ticket on leg 1 but one on leg 2, the leg 2 number is shown.
        for (SiaSegment segment : trip.getSegments())
            for (SiaLeg leg : segment.getLegs())
                for (SiaPassenger pax : leg.getPassengers())
                    if (pax.getName().equals(passenger.getName()) &&
                            !TextUtils.isEmpty(pax.getDisplayTicketNumber())) {
                        ticket.setText(pax.getDisplayTicketNumber());
                        return view;
                    }
        return view;
    }

    private void showEmptyTripPanel(boolean show) {
        // Null-guarded so it can be called before the views are bound or when the layout lacks the
        // panel.
        if (emptyTripsPanel != null)
            emptyTripsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showDetailsPanel(boolean show) {
        if (detailsPanel != null)
            detailsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Only analytics-tracked cases call gtmManager; check-in is started without a tracking
        // event.
        switch (v.getId()) {
            case R.id.kf_prompt_register_btn:
                gtmManager.track(new ClickEventBuilder().link(ClickLink.KF_REGISTER_PROMPT_REGISTER_CLICK));
                DedicatedFragmentActivity.start(getActivity(), new AuthFragment.Builder().showRegistrationTab());
                break;
            case R.id.kf_prompt_close_btn:
                gtmManager.track(new ClickEventBuilder().link(ClickLink.KF_REGISTER_PROMPT_DISMISS_CLICK));
                // Persists the dismissal through kfPromptManager so onResume keeps the banner
                // hidden, then hides it right away.
                kfPromptManager.doNotShowPrompt();
                registrationBanner.setVisibility(View.GONE);
                break;
            case R.id.card_verification_info:
                gtmManager.track(new ClickEventBuilder().link(ClickLink.TRIP_DETAILS_CARD_VERIFICATION));
                CardVerificationDialogFragment.show(getFragmentManager());
                break;
            case R.id.check_in:
                // PNR and last name identify the booking; the result comes back in
                // onActivityResult under CHECKIN_REQUEST_CODE.
                CheckInWebActivity.startForResult(this, trip.getPnr(), trip.getLastName(), CHECKIN_REQUEST_CODE);
                break;
            case R.id.change_booking:
                gtmManager.track(new ClickEventBuilder().link(ClickLink.TRIP_DETAILS_BOOKING));
                ChangeBookingWebActivity.startForResult(this, trip.getPnr(), trip.getLastName(), CHANGE_BOOKING_REQUEST_CODE);
                break;
            case R.id.hotels:
                displayWebView(R.string.hotel_mweb_url, R.string.mytrips_list_details_cell_hotels, ClickLink.TRIP_DETAILS_HOTELS);
                break;
            case R.id.car_rentals:
                displayWebView(R.string.car_rental_mweb_url, R.string.mytrips_list_details_cell_car_rental, ClickLink.TRIP_DETAILS_RENTAL_CARS);
                break;
        }
    }

    /**
     * Tracks the given click link before opening the web page, so each web entry records its own
     * event.
     */
    private void displayWebView(int urlRes, int titleRes, ClickLink clickLink) {
        gtmManager.track(new ClickEventBuilder().link(clickLink));
        WebActivity.start(getActivity(), titleRes, getString(urlRes), false, true);
    }

    private void adjustCheckInText() {
        boolean isCheckInAvailable = trip.isOpenForCheckIn();
        checkInText.setVisibility(isCheckInAvailable ? View.VISIBLE : View.GONE);
        // The divider is optional in the layout and mirrors the check-in row's visibility when
        // present.
        if (checkInUpperDivider != null) {
            checkInUpperDivider.setVisibility(!isCheckInAvailable ? View.GONE : View.VISIBLE);
        }
        if (isCheckInAvailable) {
            checkInText.setText(getCheckInStringId());
        }
    }

    private int getCheckInStringId() {
        // No checked-in passengers gives the plain check-in text; some but not all give the
        // check-in/manage text; all checked in gives manage check-in only.
        return !trip.hasCheckedInPassengers() ? R.string.mytrips_list_details_cell_checkin :
                !trip.areAllPassengersCheckedIn() ? R.string.mytrips_list_details_cell_checkin_manage_checkin : R.string.mytrips_list_details_cell_manage_checkin;
    }

    private List<SiaPassenger> getPaxInfo() {
        // The first leg of the first segment is the passenger list used by the PNR panel and by
        // the change-booking check.
        return trip.getFirstSegment().getFirstLeg().getPassengers();
    }

    @Override
    public void onLoginButtonClick() {
        ((MyTripsFragment) getParentFragment()).showLogin();
    }

    /**
     * Returns true at the first passenger whose ticket number is null or does not start with
     * MI_TICKET_NUMBER; returns false for an empty list or when every ticket starts with it. For
     * example, tickets starting 629 and 618 give true on the second passenger.
     */
    private boolean hideChangeSeatButton(List<SiaPassenger> passengers) {
        boolean showBtn = false;
        for (SiaPassenger passenger : passengers) {
            if (passenger.getTicketNumber() != null && passenger.getTicketNumber().regionMatches(true, 0, MI_TICKET_NUMBER, 0, 3))
                showBtn = false;
            else
                showBtn = true;
            if (showBtn)
                break;
        }
        return showBtn;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from one of the two request codes replaces the trip; the new trip is
        // then pushed through the same populateUi path.
        if (resultCode == Activity.RESULT_OK && (requestCode == CHECKIN_REQUEST_CODE || requestCode == CHANGE_BOOKING_REQUEST_CODE)) {
            trip = (SiaTrip) data.getParcelableExtra(TRIP_ARG);
            populateUi();
        }
    }

    /**
     * Carries the trip and optional leg into the fragment's arguments, where onCreate reads them
     * back.
     */
    public static class Builder extends HostedFragment.Builder {
        private static final long serialVersionUID = -5172132628878843440L;

        private SiaTrip siaTrip;
        private SiaLeg legToShow;

        public Builder(SiaTrip siaTrip) {
            this.siaTrip = siaTrip;
        }

        public Builder legToShow(SiaLeg legToShow) {
            this.legToShow = legToShow;
            return this;
        }

        @Override
        public HostedFragment build() {
            Bundle args = new Bundle();
            args.putSerializable(TRIP_ARG, siaTrip);

            // The leg key is written only when set, which is what onCreate's containsKey check
            // relies on.
            if (legToShow != null)
                args.putSerializable(LEG_TO_SHOW_ARG, legToShow);

            final TripDetailsFragment fragment = new TripDetailsFragment();
            fragment.setArguments(args);
            return fragment;
        }

    }
}
