/*
 * Loads a list of fare deals and pages through them, one DealDetailsPageFragment per deal. Builder
 * fills the arguments with either a deal to focus or a from/to IATA pair; onActivityCreated then
 * starts the data-loading component with either a load for that pair or the manager's latest
 * deals. On success the list is stored and the pager is built, jumping to the requested deal if
 * present. The book button and the share menu item act on the deal at the pager's current index
 * and do nothing useful until the list has loaded.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.faredeal.FareDeal;
import com.ixrerex.android.silkair.faredeal.FareDealsManager;
import com.ixrerex.android.silkair.searchflights.SearchCabinClass;
import com.ixrerex.android.silkair.searchflights.ui.SearchFragment;
import com.ixrerex.android.silkair.sharing.ShareDialogFragment;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.dataloading.LoadingFailureHandler;
import com.ixrerex.android.silkair.ui.dataloading.OfflineMessageGenerator;
import com.ixrerex.android.silkair.ui.dataloading.ToastVisualiser;
import com.ixrerex.android.silkair.ui.widget.PagerSlidingTabsStrip;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class DealsDetailsFragment extends HostedFragment {

	private static final String FROM_IATA_ARG = "from_iata";
	private static final String TO_IATA_ARG = "to_iata";
	private static final String DEAL_ARG = "selected_deal";
	private static final String SHARE_DIALOG_TAG = "share_dialog";

	@Inject
	FareDealsManager dealsManager;
	@Inject
	DataLoadingComponent<List<FareDeal>> dataLoadingComponent;

	private String fromIata;
	private String toIata;
	private ViewPager viewPager;
	private PagerSlidingTabsStrip pageStrip;
	private FareDeal dealToShow;
	private List<FareDeal> deals;

	@Override
	protected List<ComponentsFragment.Component> applicableComponents() {
		// Only the data-loading component is attached, which gives this screen its loading and
		// failure handling.
		return Collections.<ComponentsFragment.Component>singletonList(dataLoadingComponent);
	}

	@Override
	protected void inject(AppDaggerComponent appDaggerComponent) {
		appDaggerComponent.fareDealsComponent().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called, which adds the share item.
		setHasOptionsMenu(true);
		dealToShow = (FareDeal) getArguments().getSerializable(DEAL_ARG);
		// Builder always writes all three keys, so a value left unset by the chosen constructor
		// reads back as null.
		toIata = getArguments().getString(TO_IATA_ARG, null);
		fromIata = getArguments().getString(FROM_IATA_ARG, null);
	}

	@Override
	protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
									   Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fare_deal_details_fragment, container, false);
		pageStrip = (PagerSlidingTabsStrip) rootView.findViewById(R.id.tabs_strip);
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		View bookButton = rootView.findViewById(R.id.book_button);
		bookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// deals stays null until loading succeeds, and the index is checked against the
				// list size before use.
				if (deals != null && viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < deals.size()) {
					final FareDeal selectedDeal = deals.get(viewPager.getCurrentItem());
					// Opens flight search prefilled with the deal's airports, its cabin class
					// converted to a search cabin class, and its start date as epoch milliseconds.
					DedicatedFragmentActivity.start(getActivity(),
							new SearchFragment.Builder()
									.arrivalAirport(selectedDeal.getArrivalAirport())
									.departureAirport(selectedDeal.getDepartureAirport())
									.cabinClass(SearchCabinClass.from(selectedDeal.getCabinClass()))
									.departureDate(selectedDeal.getDealStartDate().getMillis()));
				} else {
					// Records a non-fatal report rather than crashing when no deal matches the
					// current page.
					Crashlytics.logException(new IllegalStateException(
							"Can not find appropriate index inside faredeals, searching for "
									+ viewPager.getCurrentItem() + " in empty list"));
				}
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setActivityConfig(new FragmentHostActivity.ConfigBuilder()
				.recreateOnConfigurationChanges(true)
				.showActionBarShadow(true)
				.actionBarIconRes(0)
				.actionBarTitle(getString(R.string.menu_offers))
				.build());

		// A non-null fromIata selects a load for the pair; otherwise the latest deals are read
		// right away and wrapped so both paths feed the same listener.
		dataLoadingComponent.startDataLoading(
				fromIata != null ? dealsManager.loadDeals(fromIata, toIata) :
						Observable.just(dealsManager.getLatestDeals()),
				new DataLoadingComponent.OnDataLoadingSucceededListener<List<FareDeal>>() {
					@Override
					public void onDataLoadingSucceeded(List<FareDeal> data) {
						// Copies the current config and changes only the shadow, so the other
						// settings are kept once content shows.
						setActivityConfig(new FragmentHostActivity.ConfigBuilder(getActivityConfig())
								.showActionBarShadow(false)
								.build());
						deals = data;
						showContent();
					}
				},
				new LoadingFailureHandler(getActivity(),
						OfflineMessageGenerator.INSTANCE,
						ToastVisualiser.INSTANCE));
	}

	private void showContent() {
		viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), deals));

		// With zero or one deal the tab strip is hidden instead of being bound to the pager.
		if (deals.size() < 2) {
			pageStrip.setVisibility(View.GONE);
		} else {
			pageStrip.setViewPager(viewPager);
		}

		if (dealToShow != null) {
			// indexOf compares with equals, so matching the deserialized deal depends on how
			// FareDeal defines equality; with no match the pager stays on its first page.
			int dealIndex = deals.indexOf(dealToShow);
			if (dealIndex >= 0) {
				viewPager.setCurrentItem(dealIndex);
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.faredeal_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The share item only acts after loading, with the current index inside the list.
		if (item.getItemId() == R.id.menu_share && deals != null
				&& viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < deals.size()) {
			FareDeal currentDeal = deals.get(viewPager.getCurrentItem());
			ShareDialogFragment.create(currentDeal).show(getFragmentManager(), SHARE_DIALOG_TAG);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The one-argument constructor focuses a deal from the latest deals; the two-argument one
	 * loads deals for an airport pair.
	 */
	public static class Builder extends HostedFragment.Builder {

		private FareDeal fareDeal;
		private String fromIata;
		private String toIata;

		public Builder(FareDeal fareDeal) {
			this.fareDeal = fareDeal;
		}

		public Builder(String fromIata, String toIata) {
			this.fromIata = fromIata;
			this.toIata = toIata;
		}

		@Override
		public HostedFragment build() {
			DealsDetailsFragment fragment = new DealsDetailsFragment();
			Bundle args = new Bundle();
			args.putSerializable(DEAL_ARG, fareDeal);
			args.putString(FROM_IATA_ARG, fromIata);
			args.putString(TO_IATA_ARG, toIata);
			fragment.setArguments(args);
			return fragment;
		}
	}

	/**
	 * Builds each page on demand from the stored list; the adapter keeps the same list reference
	 * it was given.
	 */
	private static class PageAdapter extends FragmentStatePagerAdapter {

		private List<FareDeal> items;

		public PageAdapter(FragmentManager fragmentManager, List<FareDeal> items) {
			super(fragmentManager);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Fragment getItem(int position) {
			return DealDetailsPageFragment.newInstance(items.get(position));
		}
	}
}
