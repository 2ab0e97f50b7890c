/*
 * Lets the user pick a contact office from all offices loaded by ContactUsManager, and returns it
 * to the caller as a serializable result extra, which contactInfoFrom reads back. Loading starts
 * in onActivityCreated and the result arrives as a sticky EventBus ContactsResult. That result
 * fills the city-sorted main list and the side index, and, when location permission and service
 * are available, starts location updates whose listener shows up to three offices within the
 * radius. A search view filters the main list through ContactsAdapter's filter. When a home city
 * was passed in, the fragment asks the manager to save a default contact for it and returns that
 * contact at once if one is found.
 */
package com.ixrerex.android.silkair.contactus.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.LocationProvider;
import com.ixrerex.android.silkair.contactus.ContactInfo;
import com.ixrerex.android.silkair.contactus.ContactInfoLocationComparator;
import com.ixrerex.android.silkair.contactus.ContactUsManager;
import com.ixrerex.android.silkair.trip.model.SiaLocation;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.CharacterSideIndexView;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.utils.ContextUtils;
import com.ixrerex.android.silkair.utils.DistanceUtils;
import com.ixrerex.android.silkair.utils.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ContactsListFragment extends HostedFragment implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    private static final String HOME_CITY_ARG = "homeCity";
    private static final String CONTACT_INFO_KEY = "contact_info";

    /**
     * Compared in getNearbyOffices against distances that are converted from meters to miles.
     */
    private static final int LOCATION_RADIUS = 500;   // in miles
    private static final int REQUEST_SEARCH_LOCATION_CODE = 14;

    @Inject
    ContactUsManager contactUsManager;

    @Inject
    LocationProvider locationProvider;

    private ListView contactsListView;
    private ListView nearbyListView;
    private View emptyListView;
    private LoadingLayout loadingLayout;
    private TextView contactsListHeader;
    private CharacterSideIndexView characterSideIndexViewLayout;
    private LinearLayout nearbyLayout;
    private MenuItem doneBtn;
    private MenuItem searchBtn;
    private NearbyOfficesListener nearbyOfficesListener;
    /**
     * Set only when the caller used Builder.homeCity; when non-null, checkHomeCity may finish the
     * picker without user input.
     */
    private Airport homeCity;


    public static ContactInfo contactInfoFrom(final Intent resultIntent) {
        // Reads the extra that returnResultAndFinish writes; the result is null if the intent
        // lacks it.
        return (ContactInfo) resultIntent.getSerializableExtra(CONTACT_INFO_KEY);
    }


    @Override
    protected void inject(final AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.contactUsComponent().inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true);
        final Bundle args = getArguments();
        // Builder always writes the key, possibly with a null value, so homeCity can still be null
        // after this.
        if (args != null && args.containsKey(HOME_CITY_ARG)) {
            homeCity = (Airport) args.getSerializable(HOME_CITY_ARG);
        }
    }

    @Override
    protected View onCreateContentView(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.contactus_contacts_fragment, container, false);
        characterSideIndexViewLayout = (CharacterSideIndexView) view.findViewById(R.id.sideIndexLayout);
        emptyListView = view.findViewById(R.id.empty_list_view);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        nearbyLayout = (LinearLayout) view.findViewById(R.id.near_by_lay);
        nearbyListView = (ListView) view.findViewById(R.id.nearbyList);
        contactsListHeader = (TextView) view.findViewById(R.id.contactsListHeader);
        contactsListView = (ListView) view.findViewById(R.id.contactsList);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityConfig(new FragmentHostActivity.ConfigBuilder().recreateOnConfigurationChanges(false)
                .actionBarIconRes(0)
                .actionBarTitle(getString(R.string.contact_us_select_city)).build());

        // With permission already granted, the provider connects now; otherwise both permissions
        // are requested and the connection waits for onRequestPermissionsResult.
        if (ContextUtils.areLocationsPermissionsGranted(getActivity())) {
            if (locationProvider.isLocationServiceAvailable()) {
                locationProvider.connect();
            }
        } else {
            HostedFragment.PermissionsCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, REQUEST_SEARCH_LOCATION_CODE);
        }

        // The contacts come back later as a ContactsResult event, not as a return value; the
        // loading view stays until onEventMainThread hides it.
        contactUsManager.fetchContacts();
        contactsListView.setOnItemClickListener(this);
        // The empty view appears whenever the adapter has no rows, for example when a query
        // matches no city or country.
        contactsListView.setEmptyView(emptyListView);
        loadingLayout.showLoading();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SEARCH_LOCATION_CODE:
                // Only the first grant result, for coarse location as the first entry of the
                // request array, decides whether to connect.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && locationProvider
                        .isLocationServiceAvailable()) {
                    locationProvider.connect();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the latest ContactsResult that was already posted, so a
        // load that finished before onStart is still handled; onStop unregisters.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates were requested only when nearbyOfficesListener was created, so there is nothing
        // to remove otherwise.
        if (locationProvider.isLocationServiceAvailable()) {
            if (nearbyOfficesListener != null) {
                locationProvider.removeUpdates(nearbyOfficesListener);
            }
            locationProvider.disconnect();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.airport_search_menu, menu);
        // Kept in fields so onPrepareOptionsMenu can toggle them each time the menu is prepared.
        searchBtn = menu.findItem(R.id.action_search);
        doneBtn = menu.findItem(R.id.btn_done);
        final SearchView searchView = (SearchView) searchBtn.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.contact_us_search_by_city_or_country));
        searchView.setOnQueryTextListener(this);
        UiUtils.changeSearchViewTextColor(searchView, Color.WHITE);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Both actions stay hidden until contacts load; onEventMainThread then asks for the menu
        // again, which shows the search action whether the menu or the contacts came first.
        searchBtn.setVisible(contactsListView.getAdapter() != null);
        doneBtn.setVisible(false);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position indexes the adapter's current rows, which are the filtered rows while a
        // query is active.
        final ContactInfo selectedContactInfo = ((ContactsAdapter) parent.getAdapter()).getItem(position);
        returnResultAndFinish(selectedContactInfo);
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // The cast needs the adapter set in onEventMainThread; the search action is visible only
        // once it exists.
        final Filterable adapter = (Filterable) contactsListView.getAdapter();
        adapter.getFilter().filter(newText);
        final boolean isQueryEmpty = TextUtils.isEmpty(newText);
        contactsListHeader.setText(isQueryEmpty ? R.string.contact_us_all_cities : R.string.airports_header_searchresults);
        // The nearby section shows only while the query is empty and offices were found, so
        // search results aren't mixed with it.
        nearbyLayout.setVisibility(isQueryEmpty && nearbyListView.getAdapter() != null ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Returning false leaves submit handling to the SearchView; filtering has already happened
        // on each text change.
        return false;
    }

    public void onEventMainThread(final ContactUsManager.ContactsResult event) {
        // Removed so that the next registerSticky in onStart does not deliver the same result
        // again and rebuild the list.
        EventBus.getDefault().removeStickyEvent(event);
        loadingLayout.hideLoading();
        final List<ContactInfo> contacts = event.getContacts();
        if (contacts != null && !contacts.isEmpty()) {
            // Sorts the event's list in place by city, so the side index, the main list and the
            // nearby listener all read the same order.
            Collections.sort(contacts, ContactInfo.CITY_COMPARATOR);
            characterSideIndexViewLayout.setUpSideIndexLayout(getAirports(contacts), contactsListView);
            contactsListView.setAdapter(new ContactsAdapter(getActivity(), contacts));
            contactsListHeader.setText(R.string.contact_us_all_cities);
            if (ContextUtils.areLocationsPermissionsGranted(getActivity())) {
                if (locationProvider.isLocationServiceAvailable() && contacts.size() > 0) {
                    // Kept in a field so onDestroy can remove the same listener from the provider.
                    nearbyOfficesListener = new NearbyOfficesListener(contacts);
                    locationProvider.requestLocationUpdates(getActivity(), nearbyOfficesListener);
                }
            }
            // Prepares the menu again, which now shows the search action because the adapter is
            // set.
            getActivity().invalidateOptionsMenu();
            // Runs after the list is set up and may end the fragment straight away with the home
            // city's contact.
            checkHomeCity(contacts);
        } else {
            Log.e(ContactsListFragment.class.getSimpleName(), "Contacts list is empty!");
            // Finishes without setting a result, so the caller gets no contact back.
            requestFinish();
        }
    }

    private List<Airport> getAirports(final List<ContactInfo> contacts) {
        final List<Airport> airports = new ArrayList<>();
        for (final ContactInfo contact : contacts) {
            // The side index gets every airport of every contact, in the city-sorted contact
            // order.
            airports.addAll(contact.getAirports());
        }
        return airports;
    }


    private void checkHomeCity(final List<ContactInfo> contacts) {
        if (homeCity != null) {
            // A non-null return means the manager found a contact for the home city, so the user
            // does not need to pick.
            final ContactInfo contactInfo = contactUsManager.saveDefaultContactForAirport(homeCity, contacts);
            if (contactInfo != null) {
                returnResultAndFinish(contactInfo);
            }
        }
    }

    private void returnResultAndFinish(final ContactInfo contactInfo) {
        // The result is set before finishing, so the host can hand it back to the caller.
        setActivityResult(Activity.RESULT_OK, new Intent().putExtra(CONTACT_INFO_KEY, contactInfo));
        requestFinish();
    }


    public static class Builder extends HostedFragment.Builder {
        private Airport homeCity;

        public Builder homeCity(final Airport homeCity) {
            this.homeCity = homeCity;
            return this;
        }

        @Override
        public HostedFragment build() {
            final ContactsListFragment contactsListFragment = new ContactsListFragment();
            final Bundle args = new Bundle();
            // Written even when homeCity is null; onCreate then reads back null.
            args.putSerializable(HOME_CITY_ARG, homeCity);
            contactsListFragment.setArguments(args);
            return contactsListFragment;
        }
    }

    private final class NearbyOfficesListener implements LocationListener {
        private static final int NUMBER_OF_NEARBY_OFFICES_TO_DISPLAY = 3;

        /**
         * The same list instance passed in from onEventMainThread, already sorted by city.
         */
        private List<ContactInfo> offices;
        private List<ContactInfo> nearbyOffices;

        private NearbyOfficesListener(final List<ContactInfo> offices) {
            this.offices = offices;
        }

        @Override
        public void onLocationChanged(final Location userLocation) {
            // Each update recomputes the nearby offices and replaces the nearby adapter; when no
            // office is in range, the section is left as it was.
            if (userLocation != null) {
                nearbyOffices = getNearbyOffices(userLocation);
                if (nearbyOffices.size() > 0) {
                    nearbyListView.setAdapter(new ContactsAdapter(getActivity(), nearbyOffices));
                    nearbyLayout.setVisibility(View.VISIBLE);
                    nearbyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            final ContactInfo selectedContactInfo = ((ContactsAdapter) parent.getAdapter()).getItem(position);
                            returnResultAndFinish(selectedContactInfo);
                        }
                    });
                }
            }
        }

        /**
         * Get the list of nearby office locations.
         *
         * @param userLocation the user's location
         * @return list of nearby office locations
         */
        private List<ContactInfo> getNearbyOffices(final Location userLocation) {
            final List<ContactInfo> nearbyOffices = new ArrayList<ContactInfo>();
            for (final ContactInfo contact : offices) {
                for (final Airport airport : contact.getAirports()) {
                    // Airports without a location are skipped; an office counts only if one of its
                    // located airports is in range.
                    if (airport.getLocation() != null) {
                        final Location airportLocation = SiaLocation.fromLocation(airport.getLocation()).getGeoLocation();
                        // distanceTo gives meters: 800,000 m is about 497 miles, inside the
                        // radius; exactly 500 miles fails the strict comparison.
                        final double distance = DistanceUtils.convertMetersToMiles(userLocation.distanceTo(airportLocation));
                        if (distance < LOCATION_RADIUS) {
                            // once per office, however many of its airports are in range
                            nearbyOffices.add(contact);
                            break;
                        }
                    }
                }
            }
            // Ordered by ContactInfoLocationComparator for the user's location before the cut, so
            // the cut keeps the first three in that order.
            Collections.sort(nearbyOffices, new ContactInfoLocationComparator(userLocation));
            if (nearbyOffices.size() > NUMBER_OF_NEARBY_OFFICES_TO_DISPLAY) {
                // With five offices in range, this returns a view of the first three entries of
                // the sorted list.
                return nearbyOffices.subList(0, NUMBER_OF_NEARBY_OFFICES_TO_DISPLAY);
            }
            return nearbyOffices;
        }
    }
}
