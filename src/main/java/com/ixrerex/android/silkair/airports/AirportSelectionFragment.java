/*
 * Shows the airport picker for a departure or arrival choice and, when asked, a suggestion panel
 * of recent and nearby airports. Arguments written by the Builder are read in onCreate, and
 * fetchAirports picks one of four airport manager calls from the selection type, airport code and
 * route-search flag. When a list arrives in updateAirportList, recent picks stored in
 * AirportPreferenceStorage are matched against it, and for non-arrival selections location updates
 * are requested, after a permission prompt if needed. Each location fix rebuilds the panel with
 * the nearest airport; the location provider is connected in onActivityCreated and disconnected in
 * onDestroy under the same condition.
 */
package com.ixrerex.android.silkair.airports;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.utils.ContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AirportSelectionFragment extends BaseAirportSelectionFragment {

	private static final String IS_ROUTE_SEARCH_ARG = "isRouteSearch";
	private static final String SELECTION_TYPE_ARG = "selectionType";
	private static final String IS_REDEMPTION_BOOKING_ARG = "isRedemptionBooking";
	private static final String SHOW_SUGGESTIONS_ARG = "showSuggestions";
	private static final String AIRPORT_CODE_ARG = "airportCode";
	private static final String TITLE_RES_ARG = "titleRes";
	private static final int REQUEST_SEARCH_LOCATION_CODE = 13;

	public static final int REQUEST_CODE = 128;

	/**
	 * Key for the intent extra that tells the caller which kind of airport was picked.
	 */
	private static final String SELECTION_TYPE = "selectionType";
    /**
     * The latest fetched list, kept so the permission callback can build a listener from it.
     */
    List<Airport> airports;
	@Inject LocationProvider locationProvider;

	private TextView featuredCityHeader;
	private ListView suggestionList;
	private NearestAirportListener nearestAirportListener;

	private String airportCode;
	private AirportType selectionType;

	private boolean isRedemptionBooking;
	private boolean showSuggestions;
	private boolean isRouteSearch;

	/**
	 * Recent airports found in the current list; null until the first updateAirportList call.
	 */
	private List<Airport> recentAirports;

	@Override
	protected void inject(AppDaggerComponent daggerComponent) {
		daggerComponent.airportsComponent().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys leave the fields at their defaults: false flags and a null code and type.
		Bundle args = getArguments();
		if(args != null){
			if(args.containsKey(AIRPORT_CODE_ARG)){
				airportCode = args.getString(AIRPORT_CODE_ARG);
			}
			if(args.containsKey(SELECTION_TYPE_ARG)){
				selectionType = (AirportType) args.getSerializable(SELECTION_TYPE_ARG);
			}
			if(args.containsKey(IS_ROUTE_SEARCH_ARG)) {
				isRouteSearch = args.getBoolean(IS_ROUTE_SEARCH_ARG);
			}
			if(args.containsKey(SHOW_SUGGESTIONS_ARG)){
				showSuggestions = args.getBoolean(SHOW_SUGGESTIONS_ARG);
			}
			if(args.containsKey(IS_REDEMPTION_BOOKING_ARG)){
				isRedemptionBooking = args.getBoolean(IS_REDEMPTION_BOOKING_ARG);
			}
		}
	}

	@Override
	protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.airports_airportselection_fragment, container, false);
		initViewFields(contentView);
		suggestionList = (ListView) contentView.findViewById(R.id.featured_city_list);
		featuredCityHeader = (TextView) contentView.findViewById(R.id.featured_city_header);
		return contentView;
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        final String title;
        // A title resource from the Builder wins; otherwise the title follows the selection type,
        // and anything other than ARRIVAL is treated as departure.
        if(getArguments().containsKey(TITLE_RES_ARG)) {
            title = getString(getArguments().getInt(TITLE_RES_ARG));
        } else {
            title = getString(AirportType.ARRIVAL == selectionType ? R.string.airports_choose_arrival : R.string.airports_choose_departure);
        }

        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig()).actionBarTitle(title).build());
        // Connects only when suggestions are wanted, which matches the condition onDestroy uses to
        // disconnect.
        if(showSuggestions && locationProvider.isLocationServiceAvailable()) {
			locationProvider.connect();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(showSuggestions && locationProvider.isLocationServiceAvailable()) {
			// Updates are removed only when a listener was created in updateAirportList or the
			// permission callback.
			if(nearestAirportListener != null) {
				locationProvider.removeUpdates(nearestAirportListener);
			}
			locationProvider.disconnect();
		}
	}

    @Override
    protected void setIntentResult(Object selectedItem) {
        // The selection type is attached to the activity intent before the base class records the
        // picked item.
        getActivity().getIntent().putExtra(SELECTION_TYPE, selectionType);
        super.setIntentResult(selectedItem);
    }

    @Override
	protected void fetchAirports() {
        loadingLayout.showLoading();
		GetAirportResponseCallback callback = new GetAirportResponseCallback(getActivity());
		// Example: ARRIVAL with airport code "SIN" and route search fetches route destinations
		// from SIN using the redemption flag; without route search it calls
		// getSiaOperatedDestinations for SIN. Any other type, or a missing code, fetches a full
		// airport list chosen the same way.
		if(AirportType.ARRIVAL == selectionType && airportCode != null) {
			if(isRouteSearch) {
				airportManager.getDestinations(airportCode, isRedemptionBooking, callback);
			} else {
				airportManager.getSiaOperatedDestinations(airportCode, callback);
			}
		} else {
			if(isRouteSearch) {
				airportManager.getAirports(isRedemptionBooking, callback);
			} else {
				airportManager.getSiaOperatedAirports(callback);
			}
		}
	}

    @Override
    protected void filterAirports(String s) {
        super.filterAirports(s);
        // While a query is typed, the suggestion header and list are hidden, and they reappear
        // when the query is cleared; this applies only when there are recent airports to show.
        if(isShowSuggestions()) {
            featuredCityHeader.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
            suggestionList.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
        }
    }

	@Override
	protected void updateAirportList(List<Airport> airportList) {
		super.updateAirportList(airportList);

        // Kept for onRequestPermissionsResult, which can run after this method returns.
        airports = airportList;
		if (showSuggestions) {

			// Arrival pickers never look for a nearby airport; when permission is missing, the
			// user's answer to the prompt arrives in onRequestPermissionsResult.
			if(ContextUtils.areLocationsPermissionsGranted(getActivity())){
				if (AirportType.ARRIVAL != selectionType) {
					if(locationProvider.isLocationServiceAvailable()){
						nearestAirportListener = new NearestAirportListener(airportList);
						locationProvider.requestLocationUpdates(getActivity(), nearestAirportListener);
					}
				}
			} else {
				HostedFragment.PermissionsCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_SEARCH_LOCATION_CODE);
			}
			// The panel first shows only the recent airports; a later location fix replaces it
			// through NearestAirportListener.
			recentAirports = getRecentAirports(airportList);
			if (!recentAirports.isEmpty()) {
				buildSuggestionPanel(new AirportListAdapter(getActivity(), recentAirports));
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_SEARCH_LOCATION_CODE:
				if(AirportType.ARRIVAL != selectionType){
					// Only the first grant result is checked, which is the coarse location
					// permission from the request in updateAirportList.
					if(locationProvider.isLocationServiceAvailable() && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
						nearestAirportListener = new NearestAirportListener(airports);
						locationProvider.requestLocationUpdates(getActivity(), nearestAirportListener);
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

    // Check within airport list.
    private List<Airport> getRecentAirports(List<Airport> airportList){
        // Stored recent airports are kept in stored order, but each is replaced by the matching
        // object from the fetched list by IATA code, and any recent airport no longer in the list
        // is dropped. Example: stored [KUL, BKK] with only BKK fetched gives [BKK], taken from the
        // fetched list.
        List<Airport> airports = new LinkedList<>();
        for(Airport recentAirport : airportPreferenceStorage.getRecentAirports(selectionType)) {
            if(airportList.contains(recentAirport)) {
                for(Airport airport : airportList) {
                    if(airport.getIata().equals(recentAirport.getIata())) {
                        airports.add(airport);
                        break;
                    }
                }
            }
        }

        return airports;
    }

	private void buildSuggestionPanel(ListAdapter adapter){
        featuredCityPanel.setVisibility(View.VISIBLE);
        // Departure pickers label the panel as suggested airports; any other type labels it as
        // nearby.
        featuredCityHeader.setText(isDeparture() ? R.string.airports_header_suggested_airports : R.string.contact_us_nearby);
        suggestionList.setAdapter(adapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter currently set, so a panel rebuilt by a location fix
                // returns its own airports.
                setIntentResult(suggestionList.getAdapter().getItem(position));
            }
        });
    }

	private boolean isShowSuggestions() {
        // Reads recentAirports, so it depends on updateAirportList having run first.
        return showSuggestions && !recentAirports.isEmpty();
    }

    private boolean isDeparture() {
        return AirportType.DEPARTURE == selectionType;
    }

    private final class NearestAirportListener implements LocationListener {
		/**
		 * The airport list captured when the listener was made; later fetches do not change it.
		 */
		private List<Airport> airports;

		private NearestAirportListener(List<Airport> airports) {
			this.airports = airports;
		}

		@Override
		public void onLocationChanged(Location location) {
			// Fixes that arrive after the fragment is detached, or that carry no location, are
			// ignored.
			if(!isAdded() || location == null) return;
			Airport nearestAirport = findNearestAirport(location);
            if(nearestAirport != null) {
                LinkedList<Airport> suggestedAirports = new LinkedList<>();
                // For departure, the nearest airport leads the recent airports and is moved up if
                // it was already among them. Example: recent [A, B] with nearest B gives [B, A],
                // and nearest C gives [C, A, B]. For other types the list passed to the adapter
                // stays empty.
                if(isDeparture()) {
                    suggestedAirports.addAll(getRecentAirports(airports));
                    if(suggestedAirports.contains(nearestAirport)) {
                        suggestedAirports.remove(nearestAirport);
                    }
                    suggestedAirports.addFirst(nearestAirport);
                }
                buildSuggestionPanel(new AirportListAdapter(getActivity(), suggestedAirports, true));
                AirportListAdapter featuredCityAdapter = (AirportListAdapter) suggestionList.getAdapter();
                featuredCityAdapter.notifyDataSetChanged();
            }
		}

		private Airport findNearestAirport(Location location) {
			String countryCode = null;
			// The country filter applies only to redemption bookings, and a null code from the
			// geocoder turns it off.
			if(isRedemptionBooking) {
				countryCode = retrieveCountryCode(location);
			}
			List<Airport> airportList = new ArrayList<>(airports);
			Iterator<Airport> airportIterator = airportList.iterator();
			while (airportIterator.hasNext()) {
				Airport airport = airportIterator.next();
				com.ixrerex.tripstore.client.Location airportLocation = airport.getLocation();
				// Airports without a location are always dropped, and when a country code is
				// known, so are airports in other countries.
				if(airportLocation != null &&
					(countryCode == null || countryCode.equals(airportLocation.getCountryCode()))) {
					continue;
				}
				airportIterator.remove();
			}
			Airport airport = null;
			if (!airportList.isEmpty()) {
				// Sorts with a DistanceToAirportComparator built from the fix and takes the head;
				// the result is null when no airport survives the filter.
				Collections.sort(airportList, new DistanceToAirportComparator(location));
				airport = airportList.get(0);
			}
			return airport;
		}

		private String retrieveCountryCode(Location location) {
			String countryCode = null;
			Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
			try {
				// Asks for at most one address; an IOException from the lookup is logged and gives
				// null, so the search runs without a country filter.
				List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if(addressList!=null && !addressList.isEmpty()) {
					Address address = addressList.get(0);
					countryCode = address.getCountryCode();
				}
			} catch (IOException e) {
				Log.d(getClass().getName(), "address not found from geocoder");
			}
			return countryCode;
		}
	}

	public static class Builder extends HostedFragment.Builder {

		/**
		 * Sentinel meaning no title was set, so no title argument is written.
		 */
		private static final int NO_TITLE = -1;

		private int titleRes = NO_TITLE;
		private String airportCode;
		private AirportType selectionType;

		private boolean isRedemptionBooking;
		private boolean showSuggestions;
		private boolean isRouteSearch;

		public Builder title(int title){
			this.titleRes = title;
			return this;
		}

		public Builder selectionType(AirportType selectionType) {
			this.selectionType = selectionType;
			return this;
		}
		
		public Builder airportCode(String airportCode) {
			this.airportCode = airportCode;
			return this;
		}

		public Builder redemptionBooking(boolean redemptionBooking) {
			this.isRedemptionBooking = redemptionBooking;
			return this;
		}
		
		public Builder showSuggestions(boolean showSuggestions) {
			this.showSuggestions = showSuggestions;
			return this;
		}

		public Builder isRouteSearch(boolean routeSearch) {
			isRouteSearch = routeSearch;
			return this;
		}

		@Override
		public HostedFragment build() {
			// The three flags are always written; the code, type and title are written only when
			// set, so onCreate keeps its defaults for the rest.
			HostedFragment fragment = new AirportSelectionFragment();
			Bundle args = new Bundle();
			args.putBoolean(IS_REDEMPTION_BOOKING_ARG, isRedemptionBooking);
			args.putBoolean(SHOW_SUGGESTIONS_ARG, showSuggestions);
			args.putBoolean(IS_ROUTE_SEARCH_ARG, isRouteSearch);
			if (airportCode != null) {
				args.putString(AIRPORT_CODE_ARG, airportCode);
			}
			if(selectionType != null){
				args.putSerializable(SELECTION_TYPE_ARG, selectionType);
			}
			if(titleRes != NO_TITLE){
				args.putInt(TITLE_RES_ARG, titleRes);
			}
			fragment.setArguments(args);
			return fragment;
		}
	}
}
