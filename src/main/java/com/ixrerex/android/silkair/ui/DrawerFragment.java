/*
 * Navigation-drawer fragment that maps each MenuItem to a drawer view and a builder for the screen
 * it opens. A selection can come from a tap, an intent extra, saved state, an EventBus event or a
 * back press. Every selection ends in DrawerActivity.updateHostedFragment. The fragment remembers
 * the selected item and the fragment built for it, so back presses go first to that fragment and
 * then fall back to HOME.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.checkin.CheckInFragment;
import com.ixrerex.android.silkair.destguide.ui.DestGuideFragment;
import com.ixrerex.android.silkair.faredeal.ui.FareDealsFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusFragment;
import com.ixrerex.android.silkair.help.HelpFragment;
import com.ixrerex.android.silkair.home.HomeFragment;
import com.ixrerex.android.silkair.ife.IfeFragment;
import com.ixrerex.android.silkair.krisflyer.KrisFlyerFragment;
import com.ixrerex.android.silkair.mytrips.MyTripsFragment;
import com.ixrerex.android.silkair.searchflights.ui.SearchFragment;
import com.ixrerex.android.silkair.seats.ui.SeatInfoFragment;
import com.ixrerex.android.silkair.settings.SettingsFragment;
import com.ixrerex.android.silkair.utils.LocaleUtils;

import de.greenrobot.event.EventBus;

public class DrawerFragment extends Fragment implements BackPressedEventActivity.Listener {

    /**
     * The same key is used for the intent extra and the saved-instance bundle.
     */
    private static final String CURRENT_SELECTED_ITEM_KEY = "selectedItem";
    private static final MenuItem INITIAL_MENU_ITEM = MenuItem.HOME;
    private View contentView;
    private MenuItem selectedItem;
    private HostedFragment latestSelectedFragment;

    /**
     * The enum name is stored, since MenuItem does not override toString. onActivityCreated reads
     * it back with MenuItem.valueOf.
     */
    public static void addMenuItem(Intent intent, MenuItem menuItem) {
        intent.putExtra(CURRENT_SELECTED_ITEM_KEY, menuItem.toString());
    }

    public static void addSelectedMenuItem(Intent intent, DrawerFragment drawerFragment) {
        addMenuItem(intent, drawerFragment.selectedItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.drawer_fragment, container, false);
        // MenuItem constants with no matching view in the layout get no listener and can only be
        // selected by other means.
        for (final MenuItem menuItem : MenuItem.values()) {
            View menuItemView = contentView.findViewById(menuItem.viewId);
            if (menuItemView != null) {
                // The destination guide entry is hidden unless the app is in English, but it still
                // gets a click listener.
                if (MenuItem.DESTINATION_GUIDE == menuItem && !LocaleUtils.isAppInEnglish(getActivity())) {
                    menuItemView.setVisibility(View.GONE);
                }
                menuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DrawerFragment.this.selectDrawerItem(menuItem);
                    }
                });
            }
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle intentExtras = getActivity().getIntent().getExtras();
        // An intent extra takes priority over saved state. It is removed once used, so a later
        // recreation restores the saved selection instead of reapplying the extra.
        if (intentExtras != null && intentExtras.containsKey(CURRENT_SELECTED_ITEM_KEY)) {
            getActivity().getIntent().removeExtra(CURRENT_SELECTED_ITEM_KEY);
            selectDrawerItem(MenuItem.valueOf(intentExtras.getString(CURRENT_SELECTED_ITEM_KEY)));
        } else if (savedInstanceState != null) {
            // The restore path does not rebuild the screen. It reuses the fragment the
            // FragmentManager restored under its tag, and only re-checks the drawer row.
            selectedItem = MenuItem.valueOf(savedInstanceState.getString(CURRENT_SELECTED_ITEM_KEY));
            latestSelectedFragment = ((DrawerActivity) getActivity()).retrieveHostedFragment();
            ((Checkable) contentView.findViewById(selectedItem.viewId)).setChecked(true);
        } else {
            // With neither an extra nor saved state, the drawer starts on HOME.
            selectDrawerItem(INITIAL_MENU_ITEM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(CURRENT_SELECTED_ITEM_KEY, selectedItem.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop. A MenuItem posted while this
        // fragment is stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        // The hosted screen gets the first chance to consume back. If it does not, back returns to
        // HOME, and back on HOME is reported as unhandled.
        if (latestSelectedFragment == null || !latestSelectedFragment.onBackPressed()) {
            if (selectedItem != INITIAL_MENU_ITEM) {
                selectDrawerItem(INITIAL_MENU_ITEM);
            } else {
                handled = false;
            }
        }
        return handled;
    }

    @SuppressWarnings({"UnusedDeclaration", "MethodMayBeStatic"})
    public void onEventMainThread(MenuItem itemToSelect) {
        selectDrawerItem(itemToSelect);
    }

    private void selectDrawerItem(MenuItem drawerItem) {
        // A new fragment is built only when the item changes. Re-selecting the current item passes
        // the existing instance, which DrawerActivity treats as a request to just close the
        // drawer.
        if (selectedItem != drawerItem) {
            if (selectedItem != null) {
                ((Checkable) contentView.findViewById(selectedItem.viewId)).setChecked(false);
            }
            selectedItem = drawerItem;
            latestSelectedFragment = drawerItem.fragmentBuilder.build();
            ((Checkable) contentView.findViewById(selectedItem.viewId)).setChecked(true);
        }
        ((DrawerActivity) getActivity()).updateHostedFragment(latestSelectedFragment);
    }

    /**
     * Each constant pairs a drawer view id with a builder shared by all selections of that item.
     * Every selection that changes the item calls build() again.
     */
    public enum MenuItem {
        HOME(R.id.drawer_item_home, new HomeFragment.Builder()),
        SEARCH_FLIGHTS(R.id.drawer_item_search, new SearchFragment.Builder()),
        CHECK_IN(R.id.drawer_item_checkin, new CheckInFragment.Builder()),
        TRIPS(R.id.drawer_item_trips, new MyTripsFragment.Builder()),
        FLIGHT_STATUS(R.id.drawer_item_flight_status, new FlightStatusFragment.Builder()),
        OFFERS(R.id.drawer_item_offers, new FareDealsFragment.Builder()),
        KRISFLYER(R.id.drawer_item_krisflyer, new KrisFlyerFragment.Builder()),
        DESTINATION_GUIDE(R.id.drawer_item_destinations, new DestGuideFragment.Builder()),
        HELP(R.id.drawer_item_help, new HelpFragment.Builder()),
        SETTINGS(R.id.drawer_item_settings, new SettingsFragment.Builder()),
        KRISWORLD(R.id.drawer_item_krisworld, new IfeFragment.Builder()),
        BUSINESS(R.id.drawer_item_business, new SeatInfoFragment.Builder(SeatInfoFragment.SeatType.BUSINESS)),
        ECONOMY(R.id.drawer_item_economy, new SeatInfoFragment.Builder(SeatInfoFragment.SeatType.ECONOMY));

        final int viewId;
        final HostedFragment.Builder fragmentBuilder;

        private MenuItem(int viewId, HostedFragment.Builder fragmentBuilder) {
            this.viewId = viewId;
            this.fragmentBuilder = fragmentBuilder;
        }
    }
}
