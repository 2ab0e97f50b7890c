/*
 * Lets the user pick a departure airport, an arrival airport and a date, then asks
 * FlightStatusManager for the flight status on that route. The current choices live in one
 * FlightStatusRequest. It is kept across recreation through the saved-state bundle, loaded from
 * the manager's storage on a fresh start, and filled in by airport-picker results that come back
 * through onActivityResult. A search checks both airport fields, tracks an analytics event, shows
 * a progress dialog, then stores and sends the request. The reply arrives as a sticky EventBus
 * event, handled only between onStart and onStop, and a non-empty result is shown through the
 * parent FlightStatusFragment.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportSelectionFragment;
import com.ixrerex.android.silkair.airports.AirportType;
import com.ixrerex.android.silkair.analytics.FlightStatusEventBuilder;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;
import com.ixrerex.android.silkair.flightstatus.FlightStatusUtils;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRequest;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRouteResponse;
import com.ixrerex.android.silkair.rest.response.DefaultCallbackResult;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.InjectableFragment;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;
import com.ixrerex.android.silkair.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class FindByRouteFragment extends InjectableFragment implements View.OnClickListener {

    /**
     * Bundle key under which the in-progress request survives recreation; onCreate reads it back
     * and onSaveInstanceState writes it.
     */
    private static final String FLIGHT_STATUS_REQUEST = "flightStatusRequest";
    /**
     * onActivityResult reads the picked airport type and airport under these two keys, so they
     * must match the extras put on the picker's result Intent.
     */
    private static final String SELECTION_TYPE_EXTRA = "selectionType";
    private static final String SELECTION_EXTRA = "selection";
    @Inject
    FlightStatusManager flightStatusManager;
    @Inject
    GtmManager gtmManager;

    private SelectorInputField dateSelection;
    private TextView departureAirport;
    private TextView arrivalAirport;

    /**
     * Starts as an empty request so populateUI, the click handlers and onActivityResult never see
     * null before a saved or stored request replaces it.
     */
    private FlightStatusRequest flightStatusRequest = new FlightStatusRequest();

    public static Fragment newInstance() {
        return new FindByRouteFragment();
    }

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.flightStatusComponent().inject(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // When state is restored here, onActivityCreated skips the stored copy, so the user's
            // unsearched picks win over the last searched request.
            flightStatusRequest = (FlightStatusRequest) savedInstanceState.getSerializable(FLIGHT_STATUS_REQUEST);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FLIGHT_STATUS_REQUEST, flightStatusRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flightstatus_findby_route_fragment, container, false);

        dateSelection = (SelectorInputField) view.findViewById(R.id.date_selection);
        departureAirport = (TextView) view.findViewById(R.id.departure_airport);
        arrivalAirport = (TextView) view.findViewById(R.id.arrival_airport);
        departureAirport.setOnClickListener(this);
        arrivalAirport.setOnClickListener(this);
        view.findViewById(R.id.search_flight_status).setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on a fresh creation, and only if storage holds a request, is the last searched
        // request loaded; otherwise the empty or restored one stays.
        if (savedInstanceState == null && flightStatusManager.getFlightStatusRequestFromStorage() != null) {
            flightStatusRequest = flightStatusManager.getFlightStatusRequestFromStorage();
        }
        populateUI();
    }

    private void populateUI() {
        int daysPeriod = getResources().getInteger(R.integer.selection_day_period);
        List<FlightStatusUtils.FlightDate> dateList = FlightStatusUtils.getDates(getActivity(), daysPeriod);
        dateSelection.setItems(dateList, FlightStatusUtils.FlightDate.NAME_PROVIDER);

        // The item at index daysPeriod is the default choice. This needs getDates to return at
        // least daysPeriod + 1 items, or get throws.
        FlightStatusUtils.FlightDate selectedFlightDate = dateList.get(daysPeriod);

        if (flightStatusRequest.getDate() != null) {
            // The offset is the absolute day distance from today, so a date 2 days back and one 2
            // days ahead both give 2.
            int selectedDayOffset = Math.abs(Days.daysBetween(LocalDate.now(), flightStatusRequest.getDate().toLocalDate()).getDays());

            // An offset of 0, or one beyond daysPeriod, keeps the default. Inside that range the
            // match is made on the formatted date name, so if no item has that name the default
            // also stays; e.g. with daysPeriod 3, an offset of 5 keeps the default.
            if (selectedDayOffset > 0 && selectedDayOffset <= daysPeriod) {
                String selectedFlightDateName = FlightStatusUtils.getFlightStatusDateFormatter(getActivity()).print(flightStatusRequest.getDate());
                for (FlightStatusUtils.FlightDate flightDate : dateList) {
                    if (flightDate.getDateName().equals(selectedFlightDateName)) {
                        selectedFlightDate = flightDate;
                        break;
                    }
                }
            }
        }

        dateSelection.setValue(selectedFlightDate);

        if (flightStatusRequest.getDepartureAirport() != null) {
            departureAirport.setText(Airport.getDisplayText(flightStatusRequest.getDepartureAirport()));
        }

        if (flightStatusRequest.getArrivalAirport() != null) {
            arrivalAirport.setText(Airport.getDisplayText(flightStatusRequest.getArrivalAirport()));
        }
        // populateUI runs from onActivityCreated, so the keyboard is hidden each time the view is
        // set up.
        UiUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.departure_airport:
                onDepartureAirportClicked();
                break;
            case R.id.arrival_airport:
                onArrivalAirportClicked();
                break;
            case R.id.search_flight_status:
                onSearchFlightStatusClicked();
                break;
            // Clicks from any other view are ignored.
            default:
        }
    }

    protected void onDepartureAirportClicked() {
        AirportSelectionFragment.Builder fragmentBuilder = new AirportSelectionFragment.Builder()
                .selectionType(AirportType.DEPARTURE)
                .isRouteSearch(true);

        // The picked airport comes back to onActivityResult under
        // AirportSelectionFragment.REQUEST_CODE.
        DedicatedFragmentActivity.startForResult(this, fragmentBuilder, AirportSelectionFragment.REQUEST_CODE);
    }

    protected void onArrivalAirportClicked() {
        AirportSelectionFragment.Builder fragmentBuilder = new AirportSelectionFragment.Builder()
                .selectionType(AirportType.ARRIVAL)
                .isRouteSearch(true);

        // When a departure is already chosen, its IATA code is handed to the arrival picker; with
        // no departure, the picker gets no code.
        if (flightStatusRequest.getDepartureAirport() != null) {
            fragmentBuilder.airportCode(flightStatusRequest.getDepartureAirport().getIata());
        }

        DedicatedFragmentActivity.startForResult(this, fragmentBuilder, AirportSelectionFragment.REQUEST_CODE);
    }

    protected void onSearchFlightStatusClicked() {
        // The date is taken from the selector only at search time; changing the selector alone
        // does not touch the request.
        flightStatusRequest.setDate(FlightStatusUtils.parseSelectedDate(getActivity(), (FlightStatusUtils.FlightDate) dateSelection.getValue()));
        flightStatusRequest.setDeparture(true);
        // Nothing is tracked, saved or sent unless both airport fields show text.
        if (validateRequest()) {
            FlightStatusEventBuilder eventBuilder = new FlightStatusEventBuilder()
                    .departureAirport(flightStatusRequest.getDepartureAirport())
                    .arrivalAirport(flightStatusRequest.getArrivalAirport())
                    .departureDate(flightStatusRequest.getDate());
            gtmManager.track(eventBuilder);

            // The dialog stays up until onEventMainThread gets the result tagged for this search
            // and dismisses it.
            ProgressDialogFragment.show(getFragmentManager());
            // Saving before sending lets a fresh start of this screen reload the same search
            // through onActivityCreated.
            flightStatusManager.saveFlightStatusRequest(flightStatusRequest);
            flightStatusManager.findFlightStatusByRoute(flightStatusRequest);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored. On RESULT_OK, data and its extras are used without a null
        // check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AirportSelectionFragment.REQUEST_CODE:
                    Airport selectedAirport = (Airport) data.getExtras().getSerializable(SELECTION_EXTRA);
                    AirportType selectionType = (AirportType) data.getExtras().getSerializable(SELECTION_TYPE_EXTRA);

                    TextView textView;
                    // Any type other than DEPARTURE, null included, is handled as an arrival pick.
                    if (AirportType.DEPARTURE == selectionType) {
                        textView = departureAirport;
                        // A new departure blanks the arrival field's text, so validateRequest
                        // fails until an arrival is picked again. The request's arrival airport
                        // itself is left as it was.
                        arrivalAirport.setText("");
                        this.flightStatusRequest.setDepartureAirport(selectedAirport);
                    } else {
                        textView = arrivalAirport;
                        this.flightStatusRequest.setArrivalAirport(selectedAirport);
                    }

                    // With a null airport, the request field is still set to null, but the text
                    // view keeps its previous text.
                    if (selectedAirport != null) {
                        textView.setText(Airport.getDisplayText(selectedAirport));
                    }

                    break;
            }
        }
    }

    /**
     * Checks the visible text, not the request. Each empty field gets a red hint, and both are
     * checked so both can be marked in one pass.
     */
    private boolean validateRequest() {
        boolean valid = true;
        int errorColorValue = getResources().getColor(R.color.error_red);

        if (TextUtils.isEmpty(departureAirport.getText())) {
            departureAirport.setHintTextColor(errorColorValue);
            valid = false;
        }

        if (TextUtils.isEmpty(arrivalAirport.getText())) {
            arrivalAirport.setHintTextColor(errorColorValue);
            valid = false;
        }

        return valid;
    }

    public void onEventMainThread(RetrofitCallbackResult<FlightStatusRouteResponse> result) {
        // Results with other tags are left alone and stay sticky for whichever subscriber owns
        // them.
        if ("flight_status_find_by_route_cb".equals(result.getTag())) {
            // Removing the sticky event stops registerSticky from delivering the same result again
            // on the next onStart.
            EventBus.getDefault().removeStickyEvent(result);
            ProgressDialogFragment.dismiss(getFragmentManager());

            if (result.isSuccess()) {
                handleFlightStatusResult(result.getResultObject());
            } else {
                // A failed result is cast to DefaultCallbackResult, so any other failure type
                // would throw ClassCastException. A not-found error gets its own message, and
                // every other error gets the generic server message.
                DefaultCallbackResult defaultErrorResult = (DefaultCallbackResult) result;
                int errorStringId = defaultErrorResult.isNotFoundError() ?
                        R.string.flightstatus_searchByRoute_notFound : R.string.common_server_error;
                Toast.makeText(getActivity(), errorStringId, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleFlightStatusResult(FlightStatusRouteResponse flightStatusResponse) {
        // A success with a null or empty route list gets the same not-found toast as a not-found
        // error.
        if (flightStatusResponse.getRoutes() == null || flightStatusResponse.getRoutes().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.flightstatus_searchByRoute_notFound), Toast.LENGTH_SHORT).show();
        } else {
            ((FlightStatusFragment) getParentFragment()).showFragment(new FlightStatusResultFragment.Builder(flightStatusResponse));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers a result posted while the fragment was stopped, such as
        // during rotation, as soon as it starts again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
