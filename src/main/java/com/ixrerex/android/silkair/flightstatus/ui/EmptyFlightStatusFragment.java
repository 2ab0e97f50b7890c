/*
 * Placeholder flight status screen that inflates a fixed layout. Once the activity is created, it
 * sets the host's title to the flight status menu name and asks the host not to recreate it on
 * configuration changes. The nested Builder lets the host create it the same way as other hosted
 * fragments.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;

public class EmptyFlightStatusFragment extends HostedFragment {

	@Override
	@Nullable
	public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flightstatus_empty_flight_status, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setActivityConfig(new FragmentHostActivity.ConfigBuilder()
				.recreateOnConfigurationChanges(false)
				.actionBarTitle(getString(R.string.menu_flightstatus))
				.build()
		);
	}

	public static class Builder extends HostedFragment.Builder {
		@Override
		public HostedFragment build() {
			// Takes no arguments, so build returns a bare instance with no Bundle.
			return new EmptyFlightStatusFragment();
		}
	}
}
