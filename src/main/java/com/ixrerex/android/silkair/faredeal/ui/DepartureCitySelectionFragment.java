/*
 * Lets the user pick a fare-deal departure city. It inflates the shared city-selection layout and,
 * after each airport list update, shows the saved home city (or the default city when none is
 * saved) in a sub-panel. Tapping the featured panel returns that city as the result. Tapping
 * settings opens an airport picker under request code 34; a successful pick is saved as the home
 * city, then the list panel is hidden and airports are fetched again.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportSelectionFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;

import java.util.List;

public class DepartureCitySelectionFragment extends
        DealCitySelectionFragment implements View.OnClickListener {

    /**
     * Ties the home-city picker started from settings to its result in onActivityResult; results
     * with any other request code are ignored there.
     */
    private static final int HOME_CITY_REQUEST_CODE = 34;

    @NonNull
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.faredeal_cityselection_fragment, container, false);

        initViewFields(contentView);

        // The panel and the button both route to the same settings action in onClick.
        contentView.findViewById(R.id.settings_panel).setOnClickListener(this);
        contentView.findViewById(R.id.settings_btn).setOnClickListener(this);
        contentView.findViewById(R.id.featured_city_panel_selection).setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copies the current host configuration and replaces only the action-bar title.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig())
                .actionBarTitle(getString(R.string.faredeals_travel_select_departure))
                .build());
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through the switch and do nothing.
        switch (view.getId()) {
        case R.id.featured_city_panel_selection:
            onHomeCityPanelClicked();
            break;
        case R.id.settings_panel:
        case R.id.settings_btn:
            onSettingsClicked();
            break;
        }
    }

    private void onSettingsClicked() {
        // The picker shows suggestions, and its choice is read back from the "selection" extra in
        // onActivityResult.
        DedicatedFragmentActivity.startForResult(
                this,
                new AirportSelectionFragment.Builder()
                        .title(R.string.settings_airports_home_city).showSuggestions(true), HOME_CITY_REQUEST_CODE);
    }

    protected void onHomeCityPanelClicked() {
        // Returns the same city the sub-panel displays, so a user with no saved home city gets the
        // default city.
        setIntentResult(getFareDealHomeCity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled picker leaves the stored home city unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == HOME_CITY_REQUEST_CODE) {
            // Expects data and its extras to be present whenever RESULT_OK arrives.
            airportPreferenceStorage.saveHomeCity((Airport) data.getExtras().getSerializable("selection"));
            hideAirportListPanel();
            fetchAirports();
        }
    }

    @Override
    protected void updateAirportList(List<Airport> airports) {
        // Lets the superclass fill the list first, then sets the sub-panel to the home city's city
        // name and airport name.
        super.updateAirportList(airports);

        Airport homeCity = getFareDealHomeCity();
        initSubPanel(getString(R.string.settings_airports_home_city), homeCity.getCityName(), homeCity.getName());
    }

    private Airport getFareDealHomeCity() {
        return airportPreferenceStorage.hasHomeCity() ? airportPreferenceStorage.getHomeCity() : airportPreferenceStorage.getDefaultCity();
    }

    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            // Needs no arguments, because the fragment reads its cities from preference storage.
            return new DepartureCitySelectionFragment();
        }
    }
}
