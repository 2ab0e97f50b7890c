/*
 * Loads the boarding passes for one leg and pages through them, one BoardingPassFragment per
 * passenger. onActivityCreated configures the host activity, starts the request through
 * BoardingPassManager, records a screen view and shows the loading state. The result arrives as a
 * sticky EventBus event, with registration in onStart and unregistration in onStop. On success the
 * pager gets its adapter and the action bar title follows the selected page; on failure a toast
 * shows either an offline message or a generic one, and the fragment asks to finish.
 */
package com.ixrerex.android.silkair.boardingpass.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.boardingpass.BoardingPassManager;
import com.ixrerex.android.silkair.boardingpass.BoardingPasses;
import com.ixrerex.android.silkair.rest.response.RetrofitCallbackResult;
import com.ixrerex.android.silkair.trip.model.SiaLeg;
import com.ixrerex.android.silkair.trip.model.SiaPassenger;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.LoadingLayout;
import com.ixrerex.android.silkair.utils.IOUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class BoardingPassPagerFragment extends HostedFragment {

	private static final String TRIP_ARG = "trip";
	private static final String LEG_ARG = "leg";
	private LoadingLayout loadingLayout;
	private ViewPager viewPager;
	private SiaTrip trip;
	private SiaLeg leg;
	@Inject
	BoardingPassManager boardingPassManager;
	@Inject
	GtmManager gtmManager;

	@Override
	protected void inject(AppDaggerComponent appDaggerComponent) {
		appDaggerComponent.boardingPassComponent().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

		// The leg is the one Builder stored after filterPassengersWithoutBoardingPass, and its
		// passenger list sets both the page count and the title.
		trip = (SiaTrip) args.getSerializable(TRIP_ARG);
		leg = (SiaLeg) args.getSerializable(LEG_ARG);
	}

	@Nullable
	@Override
	public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.boardingpass_pager_fragment, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.view_pager);
		loadingLayout = (LoadingLayout) v.findViewById(R.id.loading_layout);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setActivityConfig(new FragmentHostActivity.ConfigBuilder()
				.recreateOnConfigurationChanges(false)
				.actionBarIconRes(R.drawable.ic_ab_sia_logo_small)
				.showActionBarShadow(true)
				.build());

		// The request starts before onStart registers the subscriber; the result is still handled
		// because it is picked up as a sticky event.
		boardingPassManager.getBoardingPasses(trip, Collections.singletonList(leg));
		gtmManager.track(new OpenScreenEventBuilder().screen(this));
		loadingLayout.showLoading();
	}

	@Override
	public void onStart() {
		super.onStart();
		// registerSticky delivers the latest matching sticky event immediately, so a result posted
		// while the fragment was stopped is handled on the next start.
		EventBus.getDefault().registerSticky(this);
	}

	/**
	 * EventBus calls this on the main thread because of the method's name. The sticky event is
	 * removed first, so it is not delivered again on a later onStart.
	 */
	public void onEventMainThread(RetrofitCallbackResult<BoardingPasses> retrofitCallbackResult) {
		EventBus.getDefault().removeStickyEvent(retrofitCallbackResult);
		if (retrofitCallbackResult.isSuccess()) {
			loadingLayout.hideLoading();
			TitlePageChangeListener listener = new TitlePageChangeListener();
			// Call manually for the first time
			listener.onPageSelected(0);
			viewPager.addOnPageChangeListener(listener);
			// The child fragment manager makes the pages belong to this fragment, so they go away
			// with it.
			viewPager.setAdapter(new PagerAdapter(
					getChildFragmentManager(),
					leg.getPassengers(),
					retrofitCallbackResult.getResultObject()));
		} else {
			// The offline message is shown when no network is available, the boarding-pass error
			// otherwise; requestFinish then closes the screen.
			Toast.makeText(getActivity(), IOUtils.isNetworkAvailable(getActivity()) ? R.string.boardpass_common_error : R.string.common_offline_error, Toast.LENGTH_SHORT).show();
			requestFinish();
		}
	}

	@Override
	public void onStop() {
		// Pairs with the registration in onStart, so no events arrive while the fragment is
		// stopped.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private class TitlePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The title shows a one-based position against the passenger count, e.g. position 1
			// with 3 passengers passes 2 and 3 to the format string.
			String title = getString(
					R.string.boardpass_page_indicator,
					position + 1,
					leg.getPassengers().size());
			// Copies the current configuration and replaces only the title, keeping the icon and
			// shadow set in onActivityCreated.
			setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig())
					.actionBarTitle(title)
					.build());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * FragmentPagerAdapter keeps pages it has created in the fragment manager, so getItem runs
	 * only for a position that has no page yet.
	 */
	private class PagerAdapter extends FragmentPagerAdapter {
		private List<SiaPassenger> passengers;
		private BoardingPasses boardingPasses;

		public PagerAdapter(
				FragmentManager fm,
				List<SiaPassenger> passengers,
				BoardingPasses boardingPasses) {
			super(fm);
			this.passengers = passengers;
			this.boardingPasses = boardingPasses;
		}

		@Override
		public Fragment getItem(int position) {
			// The page position indexes the passenger list directly. The pass is looked up by the
			// passenger's prime id, and a null result makes BoardingPassFragment.Builder.build
			// throw IllegalArgumentException.
			SiaPassenger passenger = passengers.get(position);

			return new BoardingPassFragment.Builder()
					.trip(trip)
					.leg(leg)
					.passenger(passenger)
					.boardingPass(boardingPasses.getBoardingPass(passenger.getPrimeId()))
					.build();
		}

		@Override
		public int getCount() {
			// This is the same list size the title uses, so the page count and the "of N" figure
			// agree.
			return passengers.size();
		}
	}

	public static class Builder extends HostedFragment.Builder {
		private SiaTrip trip;
		private SiaLeg leg;

		/**
		 * A null leg throws NullPointerException in build(), where the leg is filtered.
		 */
		public Builder(SiaTrip trip, SiaLeg leg) {
			this.trip = trip;
			this.leg = leg;
		}

		@Override
		public BoardingPassPagerFragment build() {
			BoardingPassPagerFragment fragment = new BoardingPassPagerFragment();
			Bundle args = new Bundle();
			args.putSerializable(TRIP_ARG, trip);
			// The filtered leg replaces the original, so every later call to leg.getPassengers()
			// sees only the filtered list.
			args.putSerializable(LEG_ARG, leg.filterPassengersWithoutBoardingPass());
			fragment.setArguments(args);
			return fragment;
		}
	}
}
