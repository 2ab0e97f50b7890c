/*
 * Shows one fare deal as a vertical list: row 0 is a header with the city image, city, price,
 * dates and cabin class, and each later row is one of the deal's conditions. The deal travels
 * serialized in the arguments, set by newInstance and read in onCreate before onCreateContentView
 * builds the adapter. After the first layout and on every scroll, setHeaderPlaceHolderHeight
 * resizes a placeholder view inside the header according to how far row 0 has scrolled up.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.faredeal.FareDeal;
import com.ixrerex.android.silkair.faredeal.FareDealCondition;
import com.ixrerex.android.silkair.trip.model.CabinClass;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.PicassoRetryCallback;
import com.ixrerex.android.silkair.utils.UiUtils;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;

import javax.inject.Inject;

public class DealDetailsPageFragment extends ComponentsFragment {

	private final static String FARE_DEAL_ARG = "fare_deal";

	@Inject
	DateFormatterProvider formatProvider;
	@Inject
	Picasso picasso;
	@Inject
	AirportManager airportManager;

	private FareDeal fareDeal;
	private RecyclerView recyclerView;
	/**
	 * Recomputes the placeholder height on every scroll step so it tracks the header's position
	 * continuously.
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			setHeaderPlaceHolderHeight();
		}
	};

	public static DealDetailsPageFragment newInstance(FareDeal model) {
		Bundle args = new Bundle();
		args.putSerializable(FARE_DEAL_ARG, model);
		DealDetailsPageFragment f = new DealDetailsPageFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	protected void inject(AppDaggerComponent appDaggerComponent) {
		appDaggerComponent.fareDealsComponent().inject(this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a deal under FARE_DEAL_ARG; newInstance is the path that puts it
		// there.
		fareDeal = (FareDeal) getArguments().getSerializable(FARE_DEAL_ARG);
	}

	@Nullable
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.faredeal_details_fragment, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

		FareDealAdapter adapter = new FareDealAdapter(getActivity(), fareDeal, picasso, airportManager, formatProvider);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(scrollListener);
		// Runs once after the first layout, when the list height and header position are known,
		// then unregisters itself so later layout passes don't repeat it; scrolling takes over
		// from there.
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				setHeaderPlaceHolderHeight();
				UiUtils.removeGlobalLayoutListener(this, recyclerView.getViewTreeObserver());
			}
		});

		return rootView;
	}

	// Grows the header placeholder with the scroll offset, keeping at least the minimum header height visible.
	private void setHeaderPlaceHolderHeight() {
		// Returns null once row 0 is off screen and recycled, in which case the placeholder is
		// left as it was.
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(0);
		if (holder != null) {
			int offset = -holder.itemView.getTop();

			int minHeight = (int) getResources().getDimension(R.dimen.faredeals_min_fare_header_height);
			int maxHeight = recyclerView.getHeight();
			// Example: list height 1000 and minimum 200 give a cap of 800; header top at -300
			// yields height 300, at -900 it is capped to 800, and at the unscrolled top 0 it is 0.
			int finalHeight = Math.min(offset, maxHeight - minHeight);

			// The cast holds because position 0 is always the header view type.
			View placeHolder = ((FareDealAdapter.HeaderHolder) holder).placeHolder;
			ViewGroup.LayoutParams params = placeHolder.getLayoutParams();
			params.height = finalHeight;

			placeHolder.requestLayout();
		}
	}

	/**
	 * Maps adapter positions to content: position 0 is the header and position p >= 1 is condition
	 * p - 1, so a deal with no conditions shows only the header.
	 */
	private static class FareDealAdapter extends RecyclerView.Adapter {

		private static final int HEADER_TYPE = 0;
		private static final int FLIGHT_TYPE = 1;

		private Context context;
		private LayoutInflater inflater;
		private FareDeal fareDeal;
		private DateFormatterProvider formatProvider;
		private Picasso picasso;
		private AirportManager airportManager;

		public FareDealAdapter(Context context,
							   FareDeal fareDeal,
							   Picasso picasso,
							   AirportManager airportManager,
							   DateFormatterProvider formatProvider) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.fareDeal = fareDeal;
			this.formatProvider = formatProvider;
			this.picasso = picasso;
			this.airportManager = airportManager;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return (viewType == HEADER_TYPE) ? createHeaderHolder(parent) : createItemHolder(parent);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (position == 0) {
				bindHeaderHolder((HeaderHolder) holder);
			} else {
				// Shifts by one to skip the header row; e.g. position 3 binds the third condition,
				// index 2.
				bindItemHolder((ItemHolder) holder, fareDeal.getConditions().get(position - 1));
			}
		}

		@Override
		public int getItemCount() {
			return fareDeal.getConditions().size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return (position == 0) ? HEADER_TYPE : FLIGHT_TYPE;
		}

		private ItemHolder createItemHolder(ViewGroup parent) {
			View v = inflater.inflate(R.layout.faredeal_details_item, parent, false);
			return new ItemHolder(v);
		}

		private HeaderHolder createHeaderHolder(ViewGroup parent) {
			View v = inflater.inflate(R.layout.faredeal_details_header, parent, false);
			// Sizes the header to the list's own height so it fills the visible area before any
			// scrolling.
			v.getLayoutParams().height = parent.getHeight();
			HeaderHolder holder = new HeaderHolder(v);
			UiUtils.setBoldTypeFace(holder.city);
			UiUtils.setBoldTypeFace(holder.price);
			return holder;
		}

		private void bindHeaderHolder(final HeaderHolder holder) {

			Airport destinationAirport = fareDeal.getArrivalAirport();
			// Loads the destination's local image by IATA code with a default city placeholder;
			// the retry callback is built for the same URI and target so a failed load can be
			// attempted again.
			picasso.load(airportManager.getAirportLocalImageUriFor(destinationAirport.getIata()))
					.placeholder(R.drawable.city_default).into(holder.dealImage,
					PicassoRetryCallback
							.from(picasso, airportManager.getAirportLocalImageUriFor(destinationAirport.getIata()))
							.toView(holder.dealImage).placeholder(R.drawable.city_default)
							.build());
			holder.city.setText(destinationAirport.getCityName());
			holder.travelDates.setText(getDealRangeString());
			holder.classDestination.setText(getClassDescriptionString());
			// Formats as a whole number with locale grouping and appends an asterisk, e.g. 1234
			// becomes "1,234*" in an English locale.
			holder.price.setText(NumberFormat.getIntegerInstance().format(fareDeal.getPrice()) + "*");
			holder.currencyLabel.setText(fareDeal.getCurrencyLabel());
			// findViewById returns null when the inflated header layout has no such view, hence
			// the check.
			if (holder.cabinClassLablel != null) {
				holder.cabinClassLablel.setText(getCabinClassString());
			}
		}

		/**
		 * Yields "<departing-from label> <city>" when there is no cabin class, otherwise "<label>
		 * <city>, <cabin> <class label>".
		 */
		private String getClassDescriptionString() {
			String labelText = context.getString(R.string.flightsearch_airport_departingFrom);
			String labelClass = context.getString(R.string.flightsearch_class);
			String departureAirportCity = fareDeal.getDepartureAirport().getCityName();

			CabinClass cabinClass = fareDeal.getCabinClass();
			if (cabinClass == null) {
				return String.format("%s %s", labelText, departureAirportCity);
			} else {
				return String.format("%s %s, %s %s", labelText, departureAirportCity, getCabinClassString(), labelClass);
			}
		}

		private String getCabinClassString() {
			CabinClass cabinClass = fareDeal.getCabinClass();
			// Null when the deal has no cabin class, which getClassDescriptionString avoids by
			// checking first.
			return (cabinClass != null) ? context.getString(cabinClass.getLabelRes()) : null;
		}

		private String getDealRangeString() {
			// Both dates use the DATE pattern and fill the sale-period string as its first and
			// second format arguments.
			String startDate = formatProvider.formatterFor(DatePattern.DATE).print(fareDeal.getDealStartDate());
			String endDate = formatProvider.formatterFor(DatePattern.DATE).print(fareDeal.getDealEndDate());
			return context.getString(R.string.faredeals_sale_period, startDate, endDate);
		}

		private void bindItemHolder(ItemHolder holder, FareDealCondition condition) {
			holder.title.setText(condition.getTitle());
			holder.itemContent.setText(condition.getBody());
		}

		public static class ItemHolder extends RecyclerView.ViewHolder {

			private TextView title;
			private TextView itemContent;

			public ItemHolder(View itemView) {
				super(itemView);
				title = (TextView) itemView.findViewById(R.id.item_title);
				itemContent = (TextView) itemView.findViewById(R.id.item_content);
			}
		}

		/**
		 * The fields are private but the enclosing fragment reaches placeHolder directly, as
		 * nested classes allow.
		 */
		public static class HeaderHolder extends RecyclerView.ViewHolder {

			private ImageView dealImage;
			private TextView city;
			private TextView price;
			private TextView currencyLabel;
			private TextView cabinClassLablel;
			private TextView classDestination;
			private TextView travelDates;
			private View placeHolder;

			public HeaderHolder(View itemView) {
				super(itemView);
				dealImage = (ImageView) itemView.findViewById(R.id.fare_image);
				city = (TextView) itemView.findViewById(R.id.city);
				price = (TextView) itemView.findViewById(R.id.price);
				currencyLabel = (TextView) itemView.findViewById(R.id.currency_label);
				cabinClassLablel = (TextView) itemView.findViewById(R.id.cabin_class_label);
				classDestination = (TextView) itemView.findViewById(R.id.class_destination_tv);
				travelDates = (TextView) itemView.findViewById(R.id.travel_dates);
				placeHolder = itemView.findViewById(R.id.placeholder);
			}
		}
	}
}
