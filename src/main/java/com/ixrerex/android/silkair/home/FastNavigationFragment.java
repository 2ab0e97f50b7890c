/*
 * Shows three shortcut buttons as the first page of the home pager. A tap on one becomes a
 * DrawerFragment.MenuItem posted on the default EventBus, and whichever subscriber handles that
 * event opens the screen.
 */
package com.ixrerex.android.silkair.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.DrawerFragment;

import de.greenrobot.event.EventBus;

public class FastNavigationFragment extends Fragment implements View.OnClickListener {
    public static Fragment newInstance() {
        return new FastNavigationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fast_navigation_fragment, container, false);
        // The fragment itself is the click listener for all three buttons; onClick tells them
        // apart by view id.
        view.findViewById(R.id.home_checkin).setOnClickListener(this);
        view.findViewById(R.id.home_flight_status).setOnClickListener(this);
        view.findViewById(R.id.home_search_flights).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // In this class only the three views wired in onCreateView get this listener, so one of
        // the cases below sets the item.
        DrawerFragment.MenuItem itemToOpen = null;
        switch (v.getId()) {
            case R.id.home_checkin:
                itemToOpen = DrawerFragment.MenuItem.CHECK_IN;
                break;

            case R.id.home_flight_status:
                itemToOpen = DrawerFragment.MenuItem.FLIGHT_STATUS;
                break;

            case R.id.home_search_flights:
                itemToOpen = DrawerFragment.MenuItem.SEARCH_FLIGHTS;
                break;
        }
        // The fragment does not open the screen itself; it relies on a subscriber to the MenuItem
        // event type.
        EventBus.getDefault().post(itemToOpen);
    }
}
