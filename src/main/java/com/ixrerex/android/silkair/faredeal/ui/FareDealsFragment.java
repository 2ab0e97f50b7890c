/*
 * Shows fare deals from a chosen departure city to all destinations, one city or a set of
 * favourites, as a grid with a header spacer, deal tiles and a terms footer. The origin and
 * destinations start from saved state or the stored airport preferences, and any change to them
 * triggers a new load through the data loading component. A successful load replaces the deal list
 * and rebuilds the adapter, while a failed load leaves the current list in place. Sorting reorders
 * the shared content list in place and then refreshes the adapter.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.airports.AirportPreferenceStorage;
import com.ixrerex.android.silkair.faredeal.FareDeal;
import com.ixrerex.android.silkair.faredeal.FareDealsManager;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.PicassoRetryCallback;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.dataloading.LoadingFailureHandler;
import com.ixrerex.android.silkair.ui.dataloading.OfflineMessageGenerator;
import com.ixrerex.android.silkair.ui.dataloading.ToastVisualiser;
import com.ixrerex.android.silkair.utils.ContextUtils;
import com.ixrerex.android.silkair.utils.UiUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * Handles taps on the route selectors and deal tiles itself and receives the chosen sort order
 * from the sort dialog.
 */
public class FareDealsFragment extends HostedFragment implements View.OnClickListener, FareDealsSortDialogFragment.OnFilterSelected {
    /**
     * Request code for {@link android.app.Activity#startActivityForResult(android.content.Intent, int)}
     */
    private static final int DEPARTURE_CITY_REQUEST_CODE = 33;
    /**
     * Separate request codes let onActivityResult tell a departure pick from a destination pick,
     * since both return their choice under the same extra key.
     */
    private static final int DESTINATION_CITY_REQUEST_CODE = 44;
    /**
     * Tag for the sort dialog's fragment transaction.
     */
    private static final String TAG = FareDealsSortDialogFragment.class.getSimpleName();
    /**
     * Bundle keys under which the deals, destinations and origin survive recreation.
     */
    private static final String FAREDEALS_KEY = "fare_deals";
    private static final String DESTINATIONS_KEY = "destinations";
    private static final String ORIGIN_KEY = "origin";
    /**
     * Extra key holding the picker's result: a single Airport for the departure picker, a list for
     * the destination picker.
     */
    private static final String SELECTION_EXTRA = "selection";
    @Inject
    DrawerActivity.DrawerClosingComponent closingComponent;
    @Inject
    FareDealsManager dealsManager;
    @Inject
    OfflineBannerComponent offlineBannerComponent;
    @Inject
    AirportManager airportManager;
    @Inject
    Picasso picasso;
    @Inject
    DataLoadingComponent<List<FareDeal>> dataLoadingComponent;

    private AirportPreferenceStorage airportPreferenceStorage;
    private TextView toLabel;
    private TextView fromLabel;
    private RecyclerView recyclerView;
    private View emptyListLayout;
    private View searchLayout;
    private FareDealsAdapter fareDealsAdapter;
    private List<ContentItem> content;
    /**
     * Order currently applied to the deal tiles; it is passed to the sort dialog so it can show
     * the active choice.
     */
    private FareDealsSortDialogFragment.FilterType sortedFilter = FareDealsSortDialogFragment.FilterType.RECOMMENDED;

    //number of columns for fare deals grid layout
    private int columnsCount = 2;

    //restore this on configuration changed or orientation changed
    private List<FareDeal> deals;
    private List<Airport> destinations;
    private Airport origin;

    /**
     * True after the last load failed, which makes showContent keep the existing adapter instead
     * of rebuilding it from deals.
     */
    private boolean onDataLoadingFailed;

    @Override
    protected void inject(AppDaggerComponent appComponent) {
        appComponent.fareDealsComponent().inject(this);
    }

    @Override
    protected List<ComponentsFragment.Component> applicableComponents() {
        // Attaches the drawer closing, data loading and offline banner components to this
        // fragment.
        return Arrays.asList(new ComponentsFragment.Component[]{closingComponent, dataLoadingComponent, offlineBannerComponent});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default of two columns with the resource value, so different screen
        // configurations can use different grid widths.
        columnsCount = getResources().getInteger(R.integer.fare_deals_number_of_columns);
        setHasOptionsMenu(true);
        // Restoring origin, destinations and deals here lets onCreateContentView skip the defaults
        // and the download when state survives recreation.
        if (savedInstanceState != null) {
            origin = (Airport) savedInstanceState.getSerializable(ORIGIN_KEY);
            destinations = (ArrayList) savedInstanceState.getSerializable(DESTINATIONS_KEY);
            deals = (ArrayList) savedInstanceState.getSerializable(FAREDEALS_KEY);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The lists are cast to Serializable for the bundle; deals is always stored as an
        // ArrayList by the load callback.
        super.onSaveInstanceState(outState);
        outState.putSerializable(ORIGIN_KEY, origin);
        outState.putSerializable(DESTINATIONS_KEY, (Serializable) destinations);
        outState.putSerializable(FAREDEALS_KEY, (Serializable) deals);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.faredeal_fragment, container, false);
        emptyListLayout = rootView.findViewById(R.id.empty_list_layout);
        toLabel = (TextView) rootView.findViewById(R.id.to_label);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        fromLabel = (TextView) rootView.findViewById(R.id.from_label);
        searchLayout = rootView.findViewById(R.id.search_layout);

        rootView.findViewById(R.id.to_clickable_zone).setOnClickListener(this);
        rootView.findViewById(R.id.from_layer).setOnClickListener(this);
        rootView.findViewById(R.id.to_layer).setOnClickListener(this);
        // The preference storage must be set before the origin and destination defaults below and
        // before adjustDestinationLabel, which reads favourites from it.
        airportPreferenceStorage = AirportPreferenceStorage.getInstance(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (origin == null) {
            // With no restored origin, the home city is used if one is stored, otherwise the
            // default city.
            origin = airportPreferenceStorage.hasHomeCity() ? airportPreferenceStorage.getHomeCity() : airportPreferenceStorage.getDefaultCity();
        }
        if (destinations == null) {
            // Copying the favourites gives the fragment its own list, which the clear button
            // empties without touching the stored favourites.
            destinations = new ArrayList<>(airportPreferenceStorage.getFavoriteDestinations());
        }
        fromLabel.setText(origin.getCityName());
        adjustDestinationLabel();
        content = new LinkedList<>();
        // Restored deals are shown at once; only a fresh start goes to the network.
        if (deals != null) {
            showContent();
        } else {
            downloadFareDeals(origin, destinations);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.faredeals_special_offers_menu, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the host activity to recreate on configuration changes, so the fragment goes
        // through the save and restore path above.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(true)
                .actionBarIconRes(0)
                .actionBarTitle(getString(R.string.menu_offers))
                .build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the sort dialog showing the current order; the choice comes back through
        // onFilterSelected.
        if (item.getItemId() == R.id.menu_fare_deals) {
            //show the sort filter dialog
            UiUtils.showFragmentDialog(getFragmentManager(), FareDealsSortDialogFragment.newInstance(sortedFilter, this), TAG);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_layer:
                DedicatedFragmentActivity.startForResult(FareDealsFragment.this, new DepartureCitySelectionFragment.Builder(), DEPARTURE_CITY_REQUEST_CODE);
                break;
            case R.id.to_layer:
                // The destination picker gets the current origin so it can work relative to the
                // departure city.
                DestinationCitySelectionFragment.Builder buildingModel = new DestinationCitySelectionFragment.Builder().originAirport(origin);
                DedicatedFragmentActivity.startForResult(FareDealsFragment.this, buildingModel, DESTINATION_CITY_REQUEST_CODE);
                break;
            case R.id.to_clickable_zone:
                // The clear zone only acts when destinations exist; it empties them and loads with
                // a null destination list rather than an empty one.
                if (destinations != null && !destinations.isEmpty()) {
                    destinations.clear();
                    adjustDestinationLabel();
                    downloadFareDeals(origin, null);
                }
                break;
            default:
                // Deal tiles carry their FareDeal as the tag of the shadow view (set in
                // bindDealView), so any other clicked view with such a tag opens that deal's
                // details.
                if (v.getTag() != null && v.getTag() instanceof FareDeal) {
                    FareDeal deal = (FareDeal) v.getTag();
                    DedicatedFragmentActivity.start(getActivity(), new DealsDetailsFragment.Builder(deal));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave origin and destinations unchanged and trigger no reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DEPARTURE_CITY_REQUEST_CODE) {
                origin = (Airport) data.getExtras().getSerializable(SELECTION_EXTRA);
                fromLabel.setText(origin.getCityName());
                downloadFareDeals(origin, destinations);
            } else if (requestCode == DESTINATION_CITY_REQUEST_CODE) {
                destinations = (ArrayList) data.getExtras().getSerializable(SELECTION_EXTRA);
                adjustDestinationLabel();
                downloadFareDeals(origin, destinations);
            }
        }
    }

    /**
     * Sorting only happens once deals have been loaded, so a tap before the first result is
     * ignored. Both orders reorder the list the adapter holds, which is why one
     * notifyDataSetChanged is enough.
     */
    @Override
    public void onFilterSelected(FareDealsSortDialogFragment.FilterType filter) {
        if (deals != null) {
            sortedFilter = filter;
            switch (filter) {
                case PRICE:
                    sortByPrice(content);
                    break;
                case RECOMMENDED:
                default:
                    sortByRecommended();
            }
            fareDealsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The right icon doubles as a hint: an arrow means pick destinations, a cross means tapping
     * clears them.
     */
    private void adjustDestinationLabel() {
        boolean isDestinationsEmpty = destinations == null || destinations.isEmpty();
        int rightIcon = isDestinationsEmpty ? R.drawable.ic_menu_arrow_right : R.drawable.ic_cross;
        toLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        if (isDestinationsEmpty) {
            toLabel.setText(R.string.faredeals_travel_all_destinations);
        } else {
            if (destinations.size() == 1) {
                Airport destinationAirport = destinations.get(0);
                List<Airport> favoriteDestinations = airportPreferenceStorage.getFavoriteDestinations();
                // A single destination equal to the first stored favourite is labelled as
                // favourites, for example "label (1)", instead of by its city name.
                if (favoriteDestinations != null && !favoriteDestinations.isEmpty() && destinationAirport.equals(favoriteDestinations.get(0))) {
                    toLabel.setText(getFavoritesLabel());
                } else {
                    toLabel.setText(destinations.get(0).getCityName());
                }
            } else {
                toLabel.setText(getFavoritesLabel());
            }
        }
    }

    private String getFavoritesLabel() {
        // The count is appended in parentheses, so three destinations give "favorites label (3)";
        // a zero count gives the select-city text instead.
        return destinations.size() == 0 ? getString(R.string.faredeals_travel_select_city) : String.format("%s (%s)", getString(R.string.faredeals_travel_to_your_favorites), destinations.size());
    }


    /**
     * Success copies the result into a new ArrayList, so deals is always serializable and separate
     * from the manager's list. The failure listener only sets the flag and refreshes visibility.
     */
    private void downloadFareDeals(Airport origin, List<Airport> destination) {
        dataLoadingComponent.startDataLoading(dealsManager.loadDeals(origin, destination), new DataLoadingComponent.OnDataLoadingSucceededListener<List<FareDeal>>() {
            @Override
            public void onDataLoadingSucceeded(List<FareDeal> data) {
                deals = new ArrayList<>(data);
                onDataLoadingFailed = false;
                showContent();
            }
        }, new LoadingFailureHandler(getActivity(), OfflineMessageGenerator.INSTANCE, ToastVisualiser.INSTANCE, new DataLoadingComponent.OnDataLoadingFailedListener() {
            @Override
            public void onDataLoadingFailed(Throwable loadingException, ViewStubCompat manual) {
                onDataLoadingFailed = true;
                showContent();
            }
        }));
    }

    /**
     * Rebuilds the content list and a new adapter for it on every successful load. Newly loaded
     * deals always start in recommended order, whatever sort was chosen before.
     */
    private void setUpRecycler() {
        content = createContent();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnsCount);
        // The span lookup is only needed when there is content; an empty list leaves the grid with
        // default spans.
        if (!content.isEmpty()) {
            sortByRecommended();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Deal tiles take one column while the header and terms rows span the full
                    // width; with two columns the deals therefore sit two per row under a
                    // full-width header.
                    return content.get(position).type == ContentItem.DEAL_TYPE ? 1 : columnsCount;
                }
            });
        }
        fareDealsAdapter = new FareDealsAdapter(getActivity(), content);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The listener moves searchLayout in step with the header spacer at position 0.
        HeaderHidingScrollListener scrollListener = new HeaderHidingScrollListener(searchLayout);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(fareDealsAdapter);
    }

    /**
     * A non-empty result reuses the field list: it is cleared, filled with deals that have an
     * arrival airport, and then gets a header at index 0 and a terms row at the end. The sorting
     * code depends on this layout.
     */
    private List<ContentItem> createContent() {
        // Empty deals yield an empty list with no header or terms row, so showContent then shows
        // the empty layout.
        if (deals.isEmpty()) {
            return new LinkedList<>();
        } else {
            content.clear();
            for (FareDeal deal : deals) {
                if (deal.getArrivalAirport() != null) {
                    content.add(new DealItem(deal));
                }
            }
            content.add(0, new ContentItem(ContentItem.HEADER_TYPE));
            content.add(new ContentItem(ContentItem.TERMS_MESSAGE_TYPE));
            return content;
        }
    }

    private void showContent() {
        // After a failure the previous adapter, if any, is kept, so earlier deals remain on
        // screen.
        if (!onDataLoadingFailed) {
            setUpRecycler();
        }
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
            // Resetting the translation brings back a search panel that scrolling had moved off
            // screen, since the empty layout has no scrolling.
            searchLayout.setTranslationY(0);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts only the sublist between the header and the terms row, so those two keep their
     * positions. Deals with a priority come before those without; a higher numeric priority comes
     * first, and equal or missing priorities fall back to ascending price. For example, priorities
     * "2" and "5" compare as 5 - 2 = 3, so the "5" deal is placed first.
     */
    private void sortByRecommended() {
        if (!content.isEmpty()) {
            Collections.sort(content.subList(1, content.size() - 1), new Comparator<ContentItem>() {
                @Override
                public int compare(ContentItem itemOne, ContentItem itemTwo) {
                    FareDeal dealOne = ((DealItem) itemOne).deal;
                    FareDeal dealTwo = ((DealItem) itemTwo).deal;
                    if (TextUtils.isEmpty(dealOne.getPriority()) && TextUtils.isEmpty(dealTwo.getPriority())) {
                        return Double.compare(dealOne.getPrice(), dealTwo.getPrice());
                    } else if (TextUtils.isEmpty(dealOne.getPriority())) {
                        return 1;
                    } else if (TextUtils.isEmpty(dealTwo.getPriority())) {
                        return -1;
                    } else if (dealOne.getPriority().equals(dealTwo.getPriority())) {
                        return Double.compare(dealOne.getPrice(), dealTwo.getPrice());
                    } else {
                        return Integer.parseInt(dealTwo.getPriority()) - Integer.parseInt(dealOne.getPriority());
                    }
                }
            });
        }
    }

    /**
     * Sorts the whole list, but only pairs of deal items are ordered, by ascending price; any pair
     * involving the header or terms row compares as equal.
     */
    private void sortByPrice(List<ContentItem> deals) {
        Collections.sort(deals, new Comparator<ContentItem>() {
            @Override
            public int compare(ContentItem itemOne, ContentItem itemTwo) {
                if (itemOne.type == ContentItem.DEAL_TYPE && itemTwo.type == ContentItem.DEAL_TYPE) {
                    FareDeal dealOne = ((DealItem) itemOne).deal;
                    FareDeal dealTwo = ((DealItem) itemTwo).deal;
                    return Double.compare(dealOne.getPrice(), dealTwo.getPrice());
                }
                return 0;
            }
        });
    }

    /**
     * Holds the views of one deal tile; the shadow view overlays the tile and takes the clicks.
     */
    private static class DealViewHolder extends RecyclerView.ViewHolder {
        final ImageView backgroundView;
        final View shadowView;
        final TextView cityNameView;
        final TextView priceView;
        final TextView currencyView;
        final TextView cabinClassView;

        public DealViewHolder(View itemView) {
            super(itemView);
            backgroundView = (ImageView) itemView.findViewById(R.id.background_image);
            shadowView = itemView.findViewById(R.id.shadow);
            cityNameView = (TextView) itemView.findViewById(R.id.tv_city);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            currencyView = (TextView) itemView.findViewById(R.id.currency_tv);
            cabinClassView = (TextView) itemView.findViewById(R.id.cabin_class_tv);
        }
    }

    /**
     * Its content field points to the same list the fragment sorts, so in-place sorts show up
     * after notifyDataSetChanged.
     */
    private class FareDealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<ContentItem> content;
        private boolean isTablet;
        /**
         * Resource string read in the constructor and kept with the tablet flag; bindDealView uses
         * neither.
         */
        private String remoteImagesCategory;


        public FareDealsAdapter(Context context, List<ContentItem> dataSet) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.content = dataSet;
            this.isTablet = ContextUtils.isTablet(context);
            this.remoteImagesCategory = context.getString(R.string.airports_remote_images_faredeals_category);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder response = null;
            switch (viewType) {
                case ContentItem.HEADER_TYPE:
                    // The header is an empty spacer as tall as the search panel, so the first row
                    // of deals starts below the panel that sits over the list.
                    int headerHeight = searchLayout.getMeasuredHeight();
                    RecyclerView.LayoutParams layoutParams
                            = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, headerHeight
                    );
                    View view = new View(context);
                    view.setLayoutParams(layoutParams);
                    response = new RecyclerView.ViewHolder(view) {
                    };
                    break;
                case ContentItem.DEAL_TYPE:
                    DealViewHolder result = new DealViewHolder(inflater.inflate(R.layout.faredeal_deal_view, null, false));
                    // Tile clicks go to the fragment's onClick, which finds the deal through the
                    // view's tag.
                    result.shadowView.setOnClickListener(FareDealsFragment.this);
                    response = result;
                    break;
                case ContentItem.TERMS_MESSAGE_TYPE:
                    View warnView = inflater.inflate(R.layout.faredeal_terms_and_conditions, parent, false);
                    response = new RecyclerView.ViewHolder(warnView) {
                    };
                    break;
            }
            return response;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder generalHolder, int position) {
            // Only deal rows need binding; the spacer and terms rows have fixed content.
            if (getItemViewType(position) == ContentItem.DEAL_TYPE) {
                DealViewHolder holder = (DealViewHolder) generalHolder;
                FareDeal fareDeal = ((DealItem) content.get(position)).deal;
                bindDealView(holder, fareDeal);
            }
        }

        private void bindDealView(DealViewHolder holder, FareDeal fareDeal) {
            // The price is formatted as an integer with the default locale's grouping; for example
            // 1299.0 shows as "1,299" in an English locale.
            holder.priceView.setText(NumberFormat.getIntegerInstance().format(fareDeal.getPrice()));
            holder.currencyView.setText(fareDeal.getCurrencyLabel());
            holder.cityNameView.setText(fareDeal.getArrivalAirport().getCityName());

            String destIata = fareDeal.getArrivalAirport().getIata();
            // The destination image is loaded from a local URI keyed by the arrival IATA code,
            // with a default city placeholder.
            RequestCreator reqCr = picasso.load(airportManager.getAirportLocalImageUriFor(destIata)).placeholder(R.drawable.city_default);
            // Resizing and cropping only happen once the image view has been measured; an
            // unmeasured view on first bind loads the image unsized.
            if (holder.backgroundView.getMeasuredWidth() > 0) {
                reqCr = reqCr.resize(holder.backgroundView.getMeasuredWidth(), holder.backgroundView.getMeasuredHeight()).centerCrop();
            }
            reqCr.into(holder.backgroundView, PicassoRetryCallback.from(picasso, airportManager.getAirportLocalImageUriFor(destIata)).toView(holder.backgroundView).placeholder(R.drawable.city_default).build());

            // The tag is reset on every bind, so a recycled tile always opens the deal it shows
            // now.
            holder.shadowView.setTag(fareDeal);
            // The cabin class row is hidden when a deal has none, so a recycled tile does not keep
            // an earlier deal's label.
            if (fareDeal.getCabinClass() != null) {
                holder.cabinClassView.setText(fareDeal.getCabinClass().getLabelRes());
                holder.cabinClassView.setVisibility(View.VISIBLE);
            } else {
                holder.cabinClassView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return content.size();
        }

        @Override
        public int getItemViewType(int position) {
            return content.get(position).type;
        }
    }


    /**
     * Keeps the floating search panel in line with the header spacer as the list scrolls.
     */
    private static class HeaderHidingScrollListener extends RecyclerView.OnScrollListener {

        private View mHeaderView;

        public HeaderHidingScrollListener(View header) {
            mHeaderView = header;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.ViewHolder header = recyclerView.findViewHolderForPosition(0);
            if (header != null) {
                // While the spacer is attached, the panel follows its top, so scrolling it up 40
                // pixels moves the panel up 40 pixels.
                mHeaderView.setTranslationY(header.itemView.getTop());
            } else {
                // Once the spacer has scrolled away, the panel is moved up by its full height,
                // using the measured height if it has not been laid out yet.
                mHeaderView.setTranslationY(mHeaderView.getHeight() > 0 ? -mHeaderView.getHeight() : -mHeaderView.getMeasuredHeight());
            }
        }
    }

    /**
     * Row kinds; type doubles as the RecyclerView view type. The header and terms rows are plain
     * instances, and deals use DealItem.
     */
    private static class ContentItem {
        static final int HEADER_TYPE = 0;
        static final int DEAL_TYPE = 1;
        static final int TERMS_MESSAGE_TYPE = 3;

        int type;

        ContentItem(int type) {
            this.type = type;
        }
    }

    /**
     * A deal row; it is the only row the recommended comparator and the price comparator cast to
     * reach a FareDeal.
     */
    private static class DealItem extends ContentItem {
        FareDeal deal;

        DealItem(FareDeal deal) {
            super(ContentItem.DEAL_TYPE);
            this.deal = deal;
        }
    }


    /**
     * Creates the fragment with no arguments, so a fresh instance starts from the stored airport
     * preferences.
     */
    public static class Builder extends HostedFragment.Builder {

        @Override
        public HostedFragment build() {
            return new FareDealsFragment();
        }
    }
}
