/*
 * Lets the user pick fare-deal destinations from the departure airport passed in through the
 * Builder. It fetches destinations for that airport's IATA code, puts an all-destinations entry
 * with an empty IATA code at the front, and shows how many favourites are stored. Tapping a row
 * returns that single airport as a list, and tapping the featured panel returns the stored
 * favourites. The done menu item saves the current selection as favourites. Settings opens the
 * favourite editor under request code 55; its result replaces the stored favourites and triggers a
 * fresh fetch.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.BaseAirportSelectionFragment;
import com.ixrerex.android.silkair.settings.FavoriteDestinationSelectionFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestinationCitySelectionFragment extends DealCitySelectionFragment implements View.OnClickListener {
    private static final int DESTINATION_REQUEST_CODE = 55;
    /**
     * Builder.build and onCreate must use this same key to pass the origin airport.
     */
    private static final String DEPARTURE_AIRPORT_ARG = "departureAirportSpecialOffers";

    private Airport airport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Is null when the Builder was never given an origin, in which case fetchAirports sends no
        // request.
        airport = (Airport) getArguments().getSerializable(DEPARTURE_AIRPORT_ARG);
    }

    @NonNull
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.faredeal_cityselection_fragment, container, false);

        initViewFields(contentView);

        contentView.findViewById(R.id.settings_panel).setOnClickListener(this);
        contentView.findViewById(R.id.settings_btn).setOnClickListener(this);
        contentView.findViewById(R.id.featured_city_panel_selection).setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig())
                .actionBarTitle(getString(R.string.faredeals_airports_favorite_title_select_destinations))
                .build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_done) {
            // Saves before the superclass handles the item, so the selection is stored whatever
            // the base class then does with done.
            airportPreferenceStorage.saveFavoriteDestinations(getSelectedAirports());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.featured_city_panel_selection:
            // Returns the whole stored favourite list, which may be empty.
            setIntentResult(airportPreferenceStorage.getFavoriteDestinations());
            break;
        case R.id.settings_panel:
        case R.id.settings_btn:
            onSettingsClicked();
            break;
        }
    }

    @Override
    protected void selectAirport(int position) {
        // The item can be the all-destinations entry, which carries only a city name and an empty
        // IATA code.
        Airport airport = (Airport) airportList.getAdapter().getItem(position);
        // Wraps the single airport in an ArrayList so the result has the same list shape as the
        // favourites result.
        setIntentResult(new ArrayList<>(Arrays.asList(airport)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled editor leaves the stored favourites unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == DESTINATION_REQUEST_CODE) {

            // Unchecked cast, because the extra is expected to hold a List of Airport.
            airportPreferenceStorage.saveFavoriteDestinations((List<Airport>) data.getExtras().getSerializable("selection"));
            hideAirportListPanel();
            fetchAirports();
        }
    }

    @Override
    protected void fetchAirports() {
        // Runs before the null check, so with no origin airport the loading state is shown but no
        // request is sent.
        loadingLayout.showLoading();

        if (airport != null) {
            // Queries by the origin's IATA code and hands the response to the callback nested in
            // BaseAirportSelectionFragment.
            airportManager.getSiaOperatedDestinations(airport.getIata(), new BaseAirportSelectionFragment.GetAirportResponseCallback(getContext()));
        }
    }

    @Override
    protected void updateAirportList(List<Airport> airports) {
        // Inserts into the given list in place, so the list must be modifiable; a fixed-size list
        // would throw on add.
        airports.add(0, createAllDestinationsAirport(getString(R.string.faredeals_travel_all_destinations)));
        super.updateAirportList(airports);
        // Sets the sub-panel to the favourites title and label, with the count text from
        // getSelectedFavoritesText.
        initSubPanel(getString(R.string.faredeals_travel_to_your_favorites),
                getString(R.string.faredeals_airports_favorite_destinations),
                getSelectedFavoritesText());
    }

    private Airport createAllDestinationsAirport(String anywhere) {
        // Sets only an empty IATA code and the city name; every other field keeps its Airport
        // default.
        Airport allDestinations = new Airport();
        allDestinations.setIata("");
        allDestinations.setCityName(anywhere);
        return allDestinations;
    }

    private void onSettingsClicked() {
        DedicatedFragmentActivity.startForResult(this, new FavoriteDestinationSelectionFragment.Builder(), DESTINATION_REQUEST_CODE);
    }

    private String getSelectedFavoritesText() {
        List<Airport> destinations = airportPreferenceStorage.getFavoriteDestinations();
        // For example, three stored favourites format the selected string with 3, while zero shows
        // the not-selected text.
        return (destinations.size() == 0)
                ? getString(R.string.settings_airports_not_selected)
                : getString(R.string.settings_airports_selected, destinations.size());
    }

    public static class Builder extends HostedFragment.Builder {
        private Airport airport;

        /**
         * If this is never called, the argument is stored as null.
         */
        public Builder originAirport(Airport airport) {
            this.airport = airport;
            return this;
        }

        @Override
        public HostedFragment build() {
            Bundle args = new Bundle();
            // Stores the airport as a Serializable argument, which onCreate reads back with the
            // same key.
            args.putSerializable(DEPARTURE_AIRPORT_ARG, airport);
            DestinationCitySelectionFragment dealCitySelectionFragment = new DestinationCitySelectionFragment();
            dealCitySelectionFragment.setArguments(args);
            return dealCitySelectionFragment;
        }
    }
}
