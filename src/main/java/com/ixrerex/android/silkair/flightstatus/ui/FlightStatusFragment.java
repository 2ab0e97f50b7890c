/*
 * Top-level flight status screen with two search tabs, by route and by flight number. Its drawer
 * closing, offline banner and multi-pane components are field-injected through the flight status
 * component and handed to the base class by applicableComponents. Once the activity exists it sets
 * the title, builds the tabs and, on a multi-pane layout, fills the second pane with an empty
 * flight status fragment through the multi-pane component.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.os.Bundle;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.TabsFragment;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class FlightStatusFragment extends TabsFragment {

    @Inject
    DrawerActivity.DrawerClosingComponent closingComponent;

    @Inject
    MultiPaneComponent multiPaneComponent;

    @Inject
    OfflineBannerComponent offlineBannerComponent;

    @Override
    protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.flightStatusComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // Returns the injected fields, so each entry is null unless inject has already run.
        return Arrays.<ComponentsFragment.Component>asList(closingComponent, offlineBannerComponent, multiPaneComponent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the result screen, this screen asks for its activity to be recreated on
        // configuration changes.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .actionBarTitle(getString(R.string.menu_flightstatus))
                .build());

        setTabs(
                new TabInfo(getString(R.string.flight_status_segment_route), FindByRouteFragment.newInstance()),
                new TabInfo(getString(R.string.flight_status_segment_flight_number), FindByFlightNumberFragment.newInstance())
        );
        // On a single pane there is no second pane to fill, so nothing more is shown until a
        // search is made.
        if (multiPaneComponent.isMultipane()) {
            showFragment(new EmptyFlightStatusFragment.Builder());
        }
    }

    /**
     * Every fragment this screen shows goes through the multi-pane component, which chooses where
     * it appears.
     */
    protected void showFragment(HostedFragment.Builder fragmentBuilder) {
        multiPaneComponent.showFragment(getFragmentManager(), fragmentBuilder);
    }

    public static class Builder extends HostedFragment.Builder {
        @Override
        public HostedFragment build() {
            return new FlightStatusFragment();
        }
    }
}
