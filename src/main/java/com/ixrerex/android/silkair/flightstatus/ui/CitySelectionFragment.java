/*
 * Lists the airports found when a flight-number search returned several responses, and turns a tap
 * on one into a narrower search. onCreate reads the responses that Builder stored in the
 * arguments. onActivityCreated reloads the stored request, builds the header from its date and
 * direction, and fills the list from getCities. A tap goes through CityListAdapter to
 * getFlightStatusWithStation, which stores the request with the chosen airport and starts the
 * station search. The reply comes back over the EventBus to onEventMainThread, which opens the
 * details screen; the shared request field must be loaded before getCities or any tap runs.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusLeg;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusLegResponse;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRequest;
import com.ixrerex.android.silkair.flightstatus.model.LegInfo;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.ProgressDialogFragment;
import com.ixrerex.android.silkair.ui.widget.GenericAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class CitySelectionFragment extends HostedFragment {

	/**
	 * Bundle key shared by Builder.build and onCreate.
	 */
	private static final String ITEMS_ARG = "items";

	/**
	 * Joda pattern for the header: full weekday name, two-digit day, short month name and
	 * four-digit year.
	 */
	private static final String DATE_FORMAT = "EEEE dd MMM yyyy";

	private ListView cityListView;

	private List<FlightStatusLegResponse> items;

	private TextView header;

	private FlightStatusRequest flightStatusRequest;

	@Inject
	FlightStatusManager flightStatusManager;

	@Inject
	DateFormatterProvider dateFormatterProvider;

	@Override
	protected void inject(AppDaggerComponent appDaggerComponent) {
		appDaggerComponent.flightStatusComponent().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast of the list that Builder.build stored under ITEMS_ARG. Arguments survive
		// recreation, so items is restored here as well.
		items = (List<FlightStatusLegResponse>) getArguments().getSerializable(ITEMS_ARG);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.flightstatus_result_city_selection_fragment, container, false);
		cityListView = (ListView) v.findViewById(R.id.items_list);
		header = (TextView) v.findViewById(R.id.header);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setActivityConfig(new FragmentHostActivity.ConfigBuilder()
						.recreateOnConfigurationChanges(false)
						.actionBarTitle(getString(R.string.flightstatus_result_title))
						.build()
		);

		// Reloads the request saved by the search screen. getCities and the tap handler both read
		// it, so it must be set before the adapter is built below.
		flightStatusRequest = flightStatusManager.getFlightStatusRequestFromStorage();

		String dateText = dateFormatterProvider.formatterFor(DATE_FORMAT).print(flightStatusRequest.getDate());
		String departOrArrive;
		if (flightStatusRequest.isDeparture()) {
			departOrArrive = getString(R.string.flightstatus_city_selection_departing);
		} else {
			departOrArrive = getString(R.string.flightstatus_city_selection_arriving);
		}
		// The header resource takes two format arguments in this order: the direction word, then
		// the formatted date.
		header.setText(getString(R.string.flightstatus_city_selection_header, departOrArrive, dateText));

		cityListView.setAdapter(new CityListAdapter(this, getCities()));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sticky registration means a reply posted while the fragment was stopped is still
		// delivered when it starts again.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RetrofitCallbackResult<FlightStatusLegResponse> result) {

		// Other replies share this event type, so only the station-search tag is handled here.
		if (FlightStatusManager.FIND_BY_NUMBER_AND_STATION_CB.equals(result.getTag())) {
			// Removed so the same sticky reply is not delivered again at the next onStart.
			EventBus.getDefault().removeStickyEvent(result);
			ProgressDialogFragment.dismiss(getFragmentManager());

			if (result.isSuccess()) {
				FlightStatusLegResponse data = result.getResultObject();
				// Legs are mapped before the details screen opens, the same step the flight-number
				// screen takes for a single result.
				data.mapLayoverLegs();
				DedicatedFragmentActivity.start(getActivity(), new FlightStatusDetailsFragment.Builder(data));
			} else {
				Toast.makeText(getActivity(), getString(R.string.common_server_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void getFlightStatusWithStation(Airport airport) {
		// The search direction decides which end the chosen airport fills: departures set the
		// departure airport, arrivals the arrival airport.
		if (flightStatusRequest.isDeparture()) {
			flightStatusRequest.setDepartureAirport(airport);
		} else {
			flightStatusRequest.setArrivalAirport(airport);
		}
		// Saved before the call so the stored request matches the search in flight. The progress
		// dialog shown next is dismissed only in onEventMainThread.
		flightStatusManager.saveFlightStatusRequest(flightStatusRequest);
		ProgressDialogFragment.show(getFragmentManager());
		flightStatusManager.findFlightStatusByNumberAndStation(flightStatusRequest);
	}

	/**
	 * Takes one airport per leg from all responses, using the departure or arrival end as the
	 * request's direction says, and copies only the IATA code and city name. LinkedHashSet keeps
	 * the order in which airports are first seen and drops entries that Airport.equals treats as
	 * equal. For example, legs A→B and B→C searched as departures give rows A and B.
	 */
	private List<Airport> getCities() {
		Set<Airport> cities = new LinkedHashSet<>();
		for (FlightStatusLegResponse response : items) {
			for (FlightStatusLeg leg : response.getLegs()) {
				LegInfo legInfo;
				if (flightStatusRequest.isDeparture()) {
					legInfo = leg.getDepartureInfo();
				} else {
					legInfo = leg.getArrivalInfo();
				}
				Airport airport = new Airport();
				airport.setIata(legInfo.getIataCode());
				airport.setCityName(legInfo.getLocationName());
				cities.add(airport);
			}
		}
		return new ArrayList<>(cities);
	}

	/**
	 * Static and holds the fragment explicitly, so clicks can reach its private search method.
	 * Each row's TextView carries its Airport as a tag.
	 */
	private static class CityListAdapter extends GenericAdapter<Airport> implements View.OnClickListener {

		private CitySelectionFragment fragment;
		private LayoutInflater inflater;

		public CityListAdapter(CitySelectionFragment fragment, List<Airport> airports) {
			super(airports);
			this.fragment = fragment;
			this.inflater = LayoutInflater.from(fragment.getActivity());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			ViewHolder holder;
			View view;

			// Reuses a recycled row and its ViewHolder when one is given, and inflates a new row
			// only otherwise.
			if (convertView == null) {
				view = inflater.inflate(R.layout.flightstatus_result_city_selection_item, container, false);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			Airport airport = getItem(position);
			holder.location.setText(Airport.getDisplayText(airport));
			// The tag is set on every bind, so a recycled row reports its current airport rather
			// than one from an earlier position.
			holder.location.setTag(airport);
			holder.location.setOnClickListener(this);

			return view;
		}

		@Override
		public void onClick(View view) {
			fragment.getFlightStatusWithStation((Airport) view.getTag());
		}

		private static class ViewHolder {

			final TextView location;

			public ViewHolder(View view) {
				location = (TextView) view.findViewById(R.id.location);
			}
		}
	}

	public static class Builder extends HostedFragment.Builder {

		private List<FlightStatusLegResponse> items;

		public Builder(List<FlightStatusLegResponse> items) {
			this.items = items;
		}

		@Override
		public HostedFragment build() {
			HostedFragment fragment = new CitySelectionFragment();
			Bundle bundle = new Bundle();
			// Copied into an ArrayList because putSerializable needs a Serializable value, and the
			// List interface does not guarantee one.
			bundle.putSerializable(ITEMS_ARG, new ArrayList<>(items));
			fragment.setArguments(bundle);
			return fragment;
		}
	}
}
