/*
 * Search form for flight status by carrier code, flight number, date and direction. The request is
 * restored from instance state in onCreate, or from storage in onActivityCreated when there is no
 * saved state. populateUI then copies it into the fields. Pressing search copies the fields back,
 * tracks the search, saves the request and asks the manager for results. The reply arrives over
 * the EventBus in onEventMainThread, which hands the parent either a city choice or the details
 * screen; flightStatusRequest is the state shared across all of these steps.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.FlightStatusEventBuilder;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;
import com.ixrerex.android.silkair.flightstatus.FlightStatusUtils;
import com.ixrerex.android.silkair.flightstatus.FlightStatusUtils.FlightDate;
import com.ixrerex.android.silkair.flightstatus.model.AirlineCodeSelection;
import com.ixrerex.android.silkair.flightstatus.model.DestinationSelection;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusLegResponse;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRequest;
import com.ixrerex.android.silkair.rest.response.DefaultCallbackResult;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.InjectableFragment;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.ui.widget.inputfield.MandatoryValidator;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.TextInputField;
import com.ixrerex.android.silkair.ui.widget.inputfield.ValidatableInputField;
import com.ixrerex.android.silkair.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class FindByFlightNumberFragment extends com.ixrerex.android.silkair.ui.InjectableFragment {

	@Inject
	FlightStatusManager flightStatusManager;

    @Inject
    GtmManager gtmManager;

	/**
	 * Key for the request in instance state.
	 */
	private static final String FLIGHT_STATUS_REQUEST = "flightStatusRequest";

	private ValidatableInputField<String> flightNumber;
	private SelectorInputField dateSelection;
	private SelectorInputField destinationSelection;
	private SelectorInputField airportCodeSelection;

	/**
	 * Starts empty and is replaced by a saved or stored request. The form reads from, and writes
	 * into, whichever object is current.
	 */
	private FlightStatusRequest flightStatusRequest = new FlightStatusRequest();

	public static Fragment newInstance() {
		return new FindByFlightNumberFragment();
	}

	@Override
	protected void inject(AppDaggerComponent appDaggerComponent) {
		appDaggerComponent.flightStatusComponent().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default direction for a fresh request. A saved request below replaces the whole object,
		// along with its own direction.
		flightStatusRequest.setDeparture(true);
		if (savedInstanceState != null) {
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
        View v = inflater.inflate(R.layout.flightstatus_findby_flightnumber_fragment, container, false);

        // Wrapped so that validate fails when the flight number is empty.
        flightNumber = new MandatoryValidator<>((TextInputField) v.findViewById(R.id.flight_number));
        dateSelection = (SelectorInputField) v.findViewById(R.id.date_selection);
        destinationSelection = (SelectorInputField) v.findViewById(R.id.destination_selection);
        airportCodeSelection = (SelectorInputField) v.findViewById(R.id.airline_code_selection);
        v.findViewById(R.id.search_flight_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchFlightStatusClicked();
            }
        });

        return v;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Storage is used only on a first start. After recreation, the instance state read in
		// onCreate wins, so the user's unsaved edits are not overwritten.
		if (savedInstanceState == null && flightStatusManager.getFlightStatusRequestFromStorage() != null) {
			flightStatusRequest = flightStatusManager.getFlightStatusRequestFromStorage();
		}
		populateUI();
	}

	protected void populateUI() {
		flightNumber.setValue(flightStatusRequest.getFlightNumber());
		airportCodeSelection.setItems(AirlineCodeSelection.class, AirlineCodeSelection.NAME_PROVIDER);
		// A missing carrier code falls back to MI. A stored code must match an
		// AirlineCodeSelection constant name, because valueOf throws otherwise.
		airportCodeSelection.setValue(
				flightStatusRequest.getCarrierCode() == null ?
						AirlineCodeSelection.MI :
						AirlineCodeSelection.valueOf(flightStatusRequest.getCarrierCode()));
		int selectionDays = getResources().getInteger(R.integer.selection_day_period);
		List<FlightDate> dates = FlightStatusUtils.getDates(getActivity(), selectionDays);
		dateSelection.setItems(dates, FlightDate.NAME_PROVIDER);
		// The default date is the entry at index selectionDays of the list.
		FlightDate flightDate = dates.get(selectionDays);

        // A stored date replaces the default only when it is between one and selectionDays days
        // from today, in either direction, and its formatted name matches a list entry. For
        // example, with selectionDays 3, a date 2 days away is looked up, while today or a date 5
        // days away keeps the default.
        if (flightStatusRequest.getDate() != null) {
            org.joda.time.Days diff = Days.daysBetween(LocalDate.now(), flightStatusRequest.getDate().toLocalDate());
            if (Math.abs(diff.getDays()) > 0 && Math.abs(diff.getDays()) <= selectionDays) {
                String itemName = FlightStatusUtils.getFlightStatusDateFormatter(getActivity()).print(flightStatusRequest.getDate());
                for (FlightDate flightDate1: dates) {
                    if (flightDate1.getDateName().equals(itemName)) {
                        flightDate = flightDate1;
                        break;
                    }
                }
            }
        }

		dateSelection.setValue(flightDate);

		destinationSelection.setItems(DestinationSelection.class, DestinationSelection.NAME_PROVIDER);
		destinationSelection.setValue(flightStatusRequest.isDeparture() ? DestinationSelection.DEPARTS : DestinationSelection.ARRIVES);

	}

	/**
	 * Nothing is tracked, saved or sent when validation fails. The dialog shown here is dismissed
	 * in onEventMainThread.
	 */
	protected void onSearchFlightStatusClicked() {
		if (collectAndValidateRequest()) {
            FlightStatusEventBuilder flightStatusEventBuilder = new FlightStatusEventBuilder()
                    .flightNumber(flightStatusRequest.getCarrierCode(), flightStatusRequest.getFlightNumber())
                    .departureDate(flightStatusRequest.getDate());
            gtmManager.track(flightStatusEventBuilder);
			ProgressDialogFragment.show(getFragmentManager());
			UiUtils.hideSoftKeyboard(getActivity());
			flightStatusManager.saveFlightStatusRequest(flightStatusRequest);
			flightStatusManager.findFlightStatusByNumber(flightStatusRequest);
		}
	}

	/**
	 * Every field is copied into the request before the check, so the request holds the current
	 * input even when validation fails. Only the flight number is validated.
	 */
	private boolean collectAndValidateRequest() {
		flightStatusRequest.setFlightNumber(flightNumber.getValue());
		flightStatusRequest.setCarrierCode(((AirlineCodeSelection) airportCodeSelection.getValue()).name());
		flightStatusRequest.setDeparture(isDepartureSelection());
		flightStatusRequest.setDate(FlightStatusUtils.parseSelectedDate(getActivity(), (FlightDate) dateSelection.getValue()));
		return flightNumber.validate();
	}

	private boolean isDepartureSelection() {
		return destinationSelection.getValue() == DestinationSelection.DEPARTS;
	}

	/**
	 * The tag is compared with a literal, so only the find-by-number reply is handled. Removing
	 * the sticky event stops it from being redelivered at the next onStart.
	 */
	public void onEventMainThread(RetrofitCallbackResult<List<FlightStatusLegResponse>> result) {
		if ("flight_status_find_by_number_cb".equals(result.getTag())) {
			EventBus.getDefault().removeStickyEvent(result);
			ProgressDialogFragment.dismiss(getFragmentManager());

			if (result.isSuccess()) {
				HostedFragment.Builder fragmentBuilder;
				List<FlightStatusLegResponse> resultObject = result.getResultObject();

				// More than one response means the number matched several routes, so the user
				// picks an airport next. Otherwise the first response is mapped and shown
				// directly.
				if (resultObject.size() > 1) {
					fragmentBuilder = new CitySelectionFragment.Builder(resultObject);
				} else {
					FlightStatusLegResponse data = resultObject.get(0);
					data.mapLayoverLegs();
					fragmentBuilder = new FlightStatusDetailsFragment.Builder(data);
				}

				((FlightStatusFragment) getParentFragment()).showFragment(fragmentBuilder);
			} else {
				String errorMessage = String.format(
						"%s. %s",
						getString(R.string.flightstatus_search_byflightnumber_notfound_title),
						getString(R.string.flightstatus_search_byflightnumber_notfound_message));

                // A not-found reply shows the title and message joined as "title. message"; any
                // other failure shows the generic server error.
                Toast.makeText(
						getActivity(),
                        ((DefaultCallbackResult) result).isNotFoundError() ?
								errorMessage :
								getString(R.string.common_server_error),
						Toast.LENGTH_SHORT
				).show();
			}
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration lets a reply that was posted while the fragment was stopped arrive
        // after it starts again.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
