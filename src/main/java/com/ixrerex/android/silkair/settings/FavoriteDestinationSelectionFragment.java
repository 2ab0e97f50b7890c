/*
 * Lets the user pick several favourite destination airports from a list and return them to the
 * caller. updateAirportList builds an AirportListAdapter over the airports, starting with the
 * stored favourite codes selected. selectAirport passes each tapped position to the adapter's
 * changeSelection. When the done menu item is chosen, the adapter's selected airports are set as
 * the result before the superclass handles the item.
 */
package com.ixrerex.android.silkair.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportListAdapter;
import com.ixrerex.android.silkair.airports.BaseAirportSelectionFragment;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;

import java.util.List;

/**
 * The {@code HostedFragment} results in {@link android.app.Activity#RESULT_OK} with the set of selected
 * airports as a {@link java.util.List List&lt;Airport&gt;} result with the key "selection".
 */

public class FavoriteDestinationSelectionFragment extends BaseAirportSelectionFragment {

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.airports_airportselection_fragment, container, false);
        initViewFields(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts from the current config rather than an empty ConfigBuilder, so only the action
        // bar title changes.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig())
                .actionBarTitle(getString(R.string.settings_airports_favorite_destinations))
                .build());
    }

    @Override
    protected void selectAirport(int position) {
        ((AirportListAdapter) airportList.getAdapter()).changeSelection(position);
    }

    @Override
    protected void updateAirportList(List<Airport> airports) {
        // Stored favourites are matched by code, so those airports start out selected in the
        // adapter.
        List<String> selectedAirportCodes = airportPreferenceStorage.getFavoriteDestinationCodes();
        AirportListAdapter adapter = new AirportListAdapter(getActivity(), airports, selectedAirportCodes);
        showAirportList(adapter, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_done) {
            // The result is set before super runs, so it is already in place when the superclass
            // handles the done item. Other menu items pass straight through to super.
            List<Airport> selectedAirports = ((AirportListAdapter) airportList.getAdapter()).getSelectedAirports();
            setIntentResult(selectedAirports);
        }
        return super.onOptionsItemSelected(item);
    }


    public static class Builder extends HostedFragment.Builder {
        @Override
        public HostedFragment build() {
            // The builder carries no arguments; the fragment needs none.
            return new FavoriteDestinationSelectionFragment();
        }
    }
}
