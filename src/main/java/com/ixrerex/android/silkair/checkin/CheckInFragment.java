/*
 * Check-in screen with two tabs, upcoming trips and retrieve check-in. It opens on the first tab
 * only when TripManager reports both upcoming trips and trips available for check-in. inject fills
 * its fields through the check-in subcomponent, and applicableComponents and hasUpcomingTrips read
 * them. onActivityCreated also sets the action bar title and turns off recreation on configuration
 * changes.
 */
package com.ixrerex.android.silkair.checkin;

import android.os.Bundle;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.TabsFragment;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class CheckInFragment extends TabsFragment {

	/**
	 * These indices must match the order of the array passed to setTabs: 0 is upcoming trips and 1
	 * is retrieve check-in.
	 */
	private static final int RETRIEVE_CHECK_IN_POSITION = 1;
	private static final int UPCOMING_TRIPS_TAB_POSITION = 0;
	@Inject
	DrawerActivity.DrawerClosingComponent closingComponent;

	@Inject
	OfflineBannerComponent offlineBannerComponent;
	@Inject
	TripManager tripManager;

	@Override
	protected void inject(AppDaggerComponent appDaggerComponent) {
		appDaggerComponent.checkInComponent().inject(this);
	}

	@Override
	protected List<ComponentsFragment.Component> applicableComponents() {
		return Arrays.asList(new ComponentsFragment.Component[] {closingComponent, offlineBannerComponent});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentHostActivity.ConfigBuilder config = new FragmentHostActivity.ConfigBuilder();
		setActivityConfig(config.recreateOnConfigurationChanges(false)
				.actionBarTitle(getString(R.string.menu_checkin)).build());

		// Example: three upcoming trips with none available for check-in gives position 1, so the
		// retrieve tab is shown first.
		int tripsPosition = hasUpcomingTrips() ? UPCOMING_TRIPS_TAB_POSITION : RETRIEVE_CHECK_IN_POSITION;

		setTabs(new TabInfo[] {
						new TabInfo(getString(R.string.krisflyer_checkin_form_upcoming_button),
								UpcomingTripsFragment.newInstance()),
						new TabInfo(getString(R.string.krisflyer_checkin_form_retrieve_button),
								RetrieveCheckInFragment.newInstance())
		}, tripsPosition);
	}

	private boolean hasUpcomingTrips() {
		// All three conditions must hold. Because && short-circuits, a null or empty upcoming list
		// returns false without calling getTripsAvailableForCheckIn.
		return tripManager.getUpcomingTrips() != null
				&& !tripManager.getUpcomingTrips().isEmpty()
				&& !tripManager.getTripsAvailableForCheckIn().isEmpty();
	}

	/**
	 * Switches the view to the retrieve check-in tab at index 1.
	 */
	protected void goToRetrieveBockingTab() {
		scrollTabToIndex(RETRIEVE_CHECK_IN_POSITION, true);
	}

	/**
	 * build returns a new CheckInFragment with no arguments set, so its setup depends on injection
	 * and onActivityCreated.
	 */
	public static class Builder extends HostedFragment.Builder {

		@Override
		public HostedFragment build() {
			return new CheckInFragment();
		}
	}

}
