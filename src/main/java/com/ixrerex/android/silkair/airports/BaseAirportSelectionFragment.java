/*
 * Shows a list of airports to pick from and returns the picked item to the host activity as a
 * Serializable extra, then asks the host to finish. On activity creation it gets the airport
 * manager from the app component and calls populateUI. populateUI hides the list views, then
 * either shows an offline toast or starts fetchAirports. GetAirportResponseCallback sorts the
 * response by city name, wires the side index, installs the adapter and reveals the list and the
 * search item, unless onStop has set isActivityStopped. Each change of search text filters the
 * current adapter.
 */
package com.ixrerex.android.silkair.airports;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.rest.response.DefaultCallback;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.CharacterSideIndexView;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.utils.IOUtils;
import com.ixrerex.android.silkair.utils.UiUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaseAirportSelectionFragment extends HostedFragment implements AdapterView.OnItemClickListener {

    /**
     * Uses String.compareTo, so the order is case-sensitive by UTF-16 code unit: "Zurich" sorts
     * before "amsterdam".
     */
    public static final Comparator<Airport> AIRPORT_CITY_NAME_COMPARATOR = new Comparator<Airport>() {

        @Override
        public int compare(Airport a1, Airport a2) {
            return a1.getCityName().compareTo(a2.getCityName());
        }
    };

    /**
     * Intent extra key under which setIntentResult stores the chosen item.
     */
    protected static final String SELECTION = "selection";
    protected AirportManager airportManager;
    protected AirportPreferenceStorage airportPreferenceStorage;

    protected View featuredCityPanel;
    protected LoadingLayout loadingLayout;
    protected ListView airportList;
    private TextView airportListHeader;

    private CharacterSideIndexView characterSideIndexViewLayout;

    /**
     * Set in onStop and cleared in onStart; the fetch callback checks it so a response that
     * arrives while stopped leaves the views untouched.
     */
    private boolean isActivityStopped;
    /**
     * doneBtn and searchBtn stay null until onCreateOptionsMenu runs, which is why each later use
     * is null-checked.
     */
    private MenuItem doneBtn;
    private MenuItem searchBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and neither the search nor the done
        // item exists.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarIconRes(0)
                .actionBarTitle(getString(R.string.flightsearch_select_airport))
                .build());

        // Both manager fields must be set before populateUI, because the fetch and its subclasses'
        // overrides use them.
        airportManager = SilkairApplication.appComponent(getActivity()).airportManager();
        airportPreferenceStorage = airportManager.getAirportPreferenceStorage();
        populateUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityStopped = true;
    }

    /**
     * Must be called with the inflated content view before onActivityCreated, because populateUI
     * and the callback use these view fields without null checks; it also makes this fragment the
     * list's click listener.
     */
    protected void initViewFields(View contentView) {
        featuredCityPanel = contentView.findViewById(R.id.featured_city_panel);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
        airportList = (ListView) contentView.findViewById(R.id.airportList);
        airportListHeader = (TextView) contentView.findViewById(R.id.airportListHeader);
        characterSideIndexViewLayout = (CharacterSideIndexView) contentView.findViewById(R.id.sideIndexLayout);
        airportList.setOnItemClickListener(this);
    }

    protected void populateUI() {
        // The list stays hidden until a successful response; when offline only the toast is shown.
        hideAirportListPanel();
        if (!IOUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.common_offline_error), Toast.LENGTH_SHORT).show();
        } else {
            fetchAirports();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.airport_search_menu, menu);
        searchBtn = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchBtn);

        searchView.setQueryHint(getResources().getString(R.string.airports_search_placeholder_short));
        searchView.setOnQueryTextListener(new AirportSelectionQueryTextListener());
        UiUtils.changeSearchViewTextColor(searchView, Color.WHITE);
        doneBtn = menu.findItem(R.id.btn_done);
        // Both items start hidden: done appears only through showAirportList with multi-selection,
        // and search only after airports load.
        doneBtn.setVisible(false);
        searchBtn.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the host without setting a selection result.
        if (item.getItemId() == android.R.id.home)
            requestFinish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectAirport(position);
    }

    protected void fetchAirports() {
        loadingLayout.showLoading();
        // The loading indicator shown here is hidden by the callback's onFinish.
        airportManager.getSiaOperatedAirports(new GetAirportResponseCallback(getActivity()));
    }

    protected void updateAirportList(List<Airport> airports) {
        // Builds a single-selection adapter; subclasses can call showAirportList with
        // isMultySelection true to show the done item.
        showAirportList(new AirportListAdapter(getActivity(), airports), false);
    }

    protected void showAirportList(ListAdapter airportList, boolean isMultySelection) {
        this.airportList.setAdapter(airportList);
        // If the menu is not built yet, the done item is created hidden anyway in
        // onCreateOptionsMenu.
        if (doneBtn != null) {
            doneBtn.setVisible(isMultySelection);
        }
    }

    protected void selectAirport(int position) {
        // Passes the adapter item on unchanged, so it must be Serializable or the cast in
        // setIntentResult throws ClassCastException.
        setIntentResult(airportList.getAdapter().getItem(position));
    }

    protected void setIntentResult(Object result) {
        // Puts the result into the activity's own launching intent, returns that intent with
        // RESULT_OK, and then finishes.
        setActivityResult(Activity.RESULT_OK, getActivity().getIntent().putExtra(SELECTION, (Serializable) result));
        requestFinish();
    }

    protected void hideAirportListPanel() {
        featuredCityPanel.setVisibility(View.GONE);
        airportListHeader.setVisibility(View.GONE);
        airportList.setVisibility(View.GONE);
    }

    protected Airport getAirport(int position) {
        // Assumes the adapter holds Airport items.
        return (Airport) airportList.getAdapter().getItem(position);
    }

    /**
     * Subclasses override this to change the header shown when there is no query.
     */
    protected int getAirportListHeaderResource() {
        return R.string.airports_header_allAirports;
    }


    protected void filterAirports(String query) {
        ((Filterable) airportList.getAdapter()).getFilter().filter(query);
        // An empty query restores the default header; any other text shows the search-results
        // header.
        airportListHeader.setText(query.length() > 0 ?
                R.string.airports_header_searchresults : getAirportListHeaderResource()
        );
    }

    /**
     * Inner class, so it reads and updates the enclosing fragment's views and flags.
     */
    public class GetAirportResponseCallback extends DefaultCallback<List<Airport>> {

        public GetAirportResponseCallback(Context context) {
            super(context);
        }

        @Override
        protected void onSuccess(List<Airport> response) {
            // When stopped, the response is dropped and the list stays hidden; onFinish still
            // hides the loading indicator, because it does not check this flag.
            if (!isActivityStopped) {
                // Sorts the list in place before the same list goes to both the side index and the
                // adapter.
                Collections.sort(response, AIRPORT_CITY_NAME_COMPARATOR);
                characterSideIndexViewLayout.setUpSideIndexLayout(response, airportList);
                updateAirportList(response);
                airportListHeader.setText(getAirportListHeaderResource());
                airportListHeader.setVisibility(View.VISIBLE);
                airportList.setVisibility(View.VISIBLE);
                if (searchBtn != null) {
                    searchBtn.setVisible(true);
                }
            }
        }

        @Override
        protected void onFinish() {
            loadingLayout.hideLoading();
        }
    }

    private class AirportSelectionQueryTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to SearchView's default handling, since filtering
            // already happened on each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            filterAirports(query);
            // Returning true marks the change as handled.
            return true;
        }
    }
}
