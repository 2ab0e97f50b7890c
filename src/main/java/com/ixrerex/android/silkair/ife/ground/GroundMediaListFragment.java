/*
 * Loads the catalogue for one media type from GroundContentManager and shows it in a RecyclerView
 * through ContentAdapter, or shows an inline error message instead. fetchMedias checks the network
 * and the seat pairing state first. It then launches the favorites manager and chains the list
 * request behind it. The loaded object reaches createCategorizedItemsAdapter, which casts it to a
 * ProductDataSet. The adapter puts a filter spinner row first and a featured row second when there
 * are featured items. When the spinner selection changes, the adapter rebuilds its categories from
 * the unfiltered set.
 */
package com.ixrerex.android.silkair.ife.ground;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.seatpairing.MediaType;
import com.ixrerex.android.seatpairing.SeatPairManager;
import com.ixrerex.android.seatpairing.UserStateManager;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ife.MediaListFragment;
import com.ixrerex.android.silkair.productinfo.ProductDataCategory;
import com.ixrerex.android.silkair.productinfo.ProductDataItem;
import com.ixrerex.android.silkair.productinfo.ProductDataSet;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.ixrerex.android.silkair.ui.widget.CategorisedItemsAdapter;
import com.ixrerex.android.silkair.ui.widget.FeaturedItemsView;
import com.ixrerex.android.silkair.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Shows the categorised media list of one media type, loaded from the ground content service as a
 * {@link ProductDataSet}, with a filter row and an optional featured items row.
 * <p>
 * Every media type uses its own {@link com.ixrerex.android.silkair.productinfo.ProductDataItem.Metadata} creator.
 */
public class GroundMediaListFragment extends MediaListFragment implements
        CategorisedItemsAdapter.OnItemClickListener<ProductDataItem> {

    /**
     * Field-injected in inject(); none are usable before that runs.
     */
    @Inject GroundContentManager groundContentManager;
    @Inject UserStateManager userStateManager;
    @Inject SeatPairManager seatPairManager;

    /**
     * Parent of the recycler view and the error view; set in onViewCreated and used by
     * showFromRootView and addErrorView, so fetchMedias must not run before the view exists.
     */
    private ViewGroup rootView;

    public static GroundMediaListFragment newInstance(@MediaType int mediaType) {
        GroundMediaListFragment contentFragment = new GroundMediaListFragment();
        contentFragment.setArguments(createArgs(mediaType));
        return contentFragment;
    }

    @Override protected void inject(AppDaggerComponent appDaggerComponent) {
        appDaggerComponent.ifeComponent().inject(this);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = (ViewGroup) view.findViewById(R.id.frame_layout);
    }

    @Override protected void fetchMedias() {
        // Order matters: being offline takes priority over the seat pairing message, and the list
        // is requested only when neither applies.
        if (!IOUtils.isNetworkAvailable(getContext())) {
            addErrorView(R.string.ife_landing_page_offline_message);
        } else if (userStateManager.getUserState() == UserStateManager.UserState.CONNECTED &&
                seatPairManager.getSeatState() != SeatPairManager.SeatState.PAIRED) {
            addErrorView(R.string.ife_landing_page_krisworld_message);
        } else {
            showFromRootView(R.id.recycler_view, true);
            // Hides an error view left from an earlier failed attempt, if one was ever added.
            showFromRootView(R.id.ife_ground_error_view, false);

            // Launch the favorites manager before requesting the media list
            Observable<Void> verifyObservable = favoritesManager.launch();
            // flatMap starts the media request once for each item the launch observable emits, so
            // the list loads only after favorites launch has emitted.
            dataLoadingComponent.startDataLoading(
                    verifyObservable
                            .flatMap(new Func1<Void, Observable<Object>>() {
                                @Override public Observable<Object> call(Void aVoid) {
                                    return createMediaRequestObservable();
                                }
                            }),
                    this,
                    new DataLoadingComponent.OnDataLoadingFailedListener() {
                        @Override
                        public void onDataLoadingFailed(Throwable throwable, ViewStubCompat errorViewStub) {
                            // On failure only a toast is shown; the error view stub is left
                            // untouched.
                            Toast.makeText(getContext(), R.string.common_server_error, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
            );
        }
    }

    /**
     * On the first call the error view is not yet in the tree, so the line below finds nothing;
     * the view is then inflated once and added, and later calls find and reuse it by id.
     */
    private void addErrorView(@StringRes int errorMessageId) {
        showFromRootView(R.id.recycler_view, false);
        showFromRootView(R.id.ife_ground_error_view, true);

        View groundErrorView = rootView.findViewById(R.id.ife_ground_error_view);
        if (groundErrorView == null) {
            // Inflate the error view and add it to the root view
            groundErrorView = LayoutInflater.from(getContext())
                    .inflate(R.layout.ife_ground_media_list_error_view, null, false);
            rootView.addView(groundErrorView);
        }

        TextView errorMessage = (TextView) groundErrorView.findViewById(R.id.error_message);
        errorMessage.setText(errorMessageId);
    }

    /**
     * Missing views are skipped silently, which lets callers toggle the error view before it has
     * been inflated.
     */
    private void showFromRootView(int viewId, boolean show) {
        View childView = rootView.findViewById(viewId);

        if (childView != null) {
            childView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The map only widens the emitted type to Object to fit the base class signature; the value
     * itself is unchanged.
     */
    @Override protected Observable<Object> createMediaRequestObservable() {
        return groundContentManager.requestMediaList(getMediaType())
                .map(new Func1<ProductDataSet, Object>() {
                    @Override public Object call(ProductDataSet productDataSet) {
                        return productDataSet;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override protected CategorisedItemsAdapter createCategorizedItemsAdapter(Object dataObj) {
        // Assumes the loaded object is the ProductDataSet emitted by createMediaRequestObservable;
        // anything else throws ClassCastException.
        ProductDataSet data = (ProductDataSet) dataObj;

        return new ContentAdapter(
                getActivity(),
                data,
                createMetadataCreator(),
                createFilters(),
                createThumbConfig(),
                this
        );
    }

    private ProductDataItem.Metadata.Creator createMetadataCreator() {
        ProductDataItem.Metadata.Creator metaDataCreator;

        // Picks the metadata creator for the fragment's media type; any type other than movie, TV
        // or music throws.
        switch (getMediaType()) {
            case MediaType.MOVIE:
                metaDataCreator = MovieMetadata.CREATOR;
                break;
            case MediaType.TV:
                metaDataCreator = TvMetadata.CREATOR;
                break;
            case MediaType.MUSIC:
                metaDataCreator = MusicMetadata.CREATOR;
                break;
            default:
                throw new AndroidRuntimeException("Could not detect root category for given media type");
        }

        return metaDataCreator;
    }

    private Filter[] createFilters() {
        Filter[] filters;

        // Each type gets two filters, and ContentAdapter selects the first one by default (e.g.
        // "this month" for movies); the array must not be empty, since the adapter reads
        // filters[0].
        switch (getMediaType()) {
            case MediaType.MOVIE:
                filters = new Filter[] {
                        new Filter(R.string.movies_this_month, MovieMetadata.CURRENT_MONTH_FILTER),
                        new Filter(R.string.movies_next_month, MovieMetadata.NEXT_MONTH_FILTER)
                };
                break;
            case MediaType.TV:
                filters = new Filter[] {
                        new Filter(R.string.tv_this_month, TvMetadata.CURRENT_MONTH_FILTER),
                        new Filter(R.string.tv_next_month, TvMetadata.NEXT_MONTH_FILTER)
                };
                break;
            case MediaType.MUSIC:
                filters = new Filter[] {
                        new Filter(R.string.music_playlist_ondemand, MusicMetadata.ON_DEMAND_FILTER),
                        new Filter(R.string.music_playlist_featured, MusicMetadata.FEATURED_FILTER)
                };
                break;
            default:
                throw new AndroidRuntimeException("Could not detect root category for given media type");
        }

        return filters;
    }

    @SuppressWarnings("unchecked")
    @Override public void onItemClicked(ProductDataItem item) {
        // Clicks from list rows and from the featured row both end here and open the details by
        // item id.
        showDetails(GroundDetailsFragment.newInstance(getMediaType(), item.getId()));
    }
    /**
     * Pairs a spinner label with the metadata filter it applies; the adapter compares Filter
     * instances by identity, so each must be created once per adapter.
     */
    private static final class Filter {
        final @StringRes int nameRes;
        final ProductDataItem.MetadataFilter acceptanceFilter;

        Filter(@StringRes int nameRes, ProductDataItem.MetadataFilter acceptanceFilter) {
            this.nameRes = nameRes;
            this.acceptanceFilter = acceptanceFilter;
        }
    }

    private static class FilterPanelHolder extends RecyclerView.ViewHolder {

        final Spinner contentFilterView;

        FilterPanelHolder(View itemView) {
            super(itemView);

            contentFilterView = (Spinner) itemView.findViewById(R.id.content_filter_spinner);
        }
    }

    /**
     * The holder's itemView must itself be a FeaturedItemsView, as created in onCreateViewHolder,
     * or the cast throws.
     */
    private static class FeaturedItemsHolder<M extends ProductDataItem.Metadata> extends RecyclerView.ViewHolder {

        final FeaturedItemsView<ProductDataItem<M>> featuredItemsView;

        FeaturedItemsHolder(View itemView) {
            super(itemView);

            featuredItemsView = (FeaturedItemsView<ProductDataItem<M>>) itemView;
        }
    }

    /**
     * Row layout: position 0 is always the filter spinner, position 1 is the featured row when the
     * filtered set has featured items, and all other rows go to the base adapter.
     */
    private static class ContentAdapter<M extends ProductDataItem.Metadata> extends CategorisedItemsAdapter<ProductDataItem<M>, ProductDataCategory<M>> {

        private static final int TYPE_FILTER = 8;
        private static final int TYPE_FEATURED = 9;

        private final Context context;
        private final LayoutInflater inflater;

        private Filter[] filters;
        private Filter selectedContentFilter;
        private ProductDataSet<M> originalDataSet;
        private ProductDataSet<M> filteredDataSet;
        private ProductDataItem.Metadata.Creator<M> metaDataCreator;
        private OnItemClickListener<ProductDataItem<M>> itemClickedListener;

        public ContentAdapter(
                Context context,
                ProductDataSet<M> dataSet,
                ProductDataItem.Metadata.Creator<M> metaDataCreator,
                Filter[] filters,
                MediaListFragment.ThumbConfig thumbConfig,
                OnItemClickListener<ProductDataItem<M>> itemClickedListener) {

            // The base adapter starts with the categories of the set filtered by filters[0],
            // matching the filteredDataSet and selection set below.
            super(
                    context,
                    ProductDataSet.filter(dataSet, filters[0].acceptanceFilter, metaDataCreator).getDataCategories(),
                    (int) context.getResources().getDimension(thumbConfig.thumbWidthRes),
                    (int) context.getResources().getDimension(thumbConfig.thumbHeightRes),
                    thumbConfig.placeholderResId,
                    itemClickedListener);
            this.context = context;
            this.originalDataSet = dataSet;
            this.filters = filters;
            this.inflater = LayoutInflater.from(context);
            this.metaDataCreator = metaDataCreator;
            this.itemClickedListener = itemClickedListener;
            this.filteredDataSet = ProductDataSet.filter(dataSet, filters[0].acceptanceFilter, metaDataCreator);
            selectedContentFilter = filters[0];
        }

        /**
         * Example: with featured items, positions 0, 1 and 2 give 8, 9 and 10; with none, position
         * 1 gives 10 and becomes an ordinary row.
         */
        @Override public int getItemViewType(int position) {
            // Rows of any other type are handled by the base adapter
            int type = 10;
            switch (position) {
                case 0:
                    type = TYPE_FILTER;
                    break;
                case 1:
                    if (!filteredDataSet.getFeaturedItems().isEmpty()) {
                        type = TYPE_FEATURED;
                    }
                    break;
            }

            return type;
        }

        @Override public int getItemCount() {
            // Example: 5 base rows plus the filter row plus a non-empty featured row gives 7.
            int counter = super.getItemCount() + 1; // Includes filter item
            counter += filteredDataSet.getFeaturedItems().isEmpty() ? 0 : 1; // Featured items has at least one item to show.
            return counter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            if (viewType == TYPE_FEATURED) {
                // Featured items row
                FeaturedItemsView view = new FeaturedItemsView(inflater.getContext(), FeaturedItemsView.Mode.NORMAL);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new FeaturedItemsHolder<>(view);
            } else if (viewType == TYPE_FILTER) {
                // Filter row
                View view = inflater.inflate(R.layout.ife_ground_filter_panel, parent, false);
                holder = new FilterPanelHolder(view);
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
            }

            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override public void onBindViewHolder(final RecyclerView.ViewHolder genericHolder, int position) {

            // The featured row is rebound on every bind, forwarding its clicks to the same
            // listener used by the base rows.
            if (getItemViewType(position) == TYPE_FEATURED) {
                FeaturedItemsHolder itemHolder = (FeaturedItemsHolder) genericHolder;
                itemHolder.featuredItemsView.setData(filteredDataSet.getFeaturedItems());
                itemHolder.featuredItemsView.setOnItemClickListener(new FeaturedItemsView.OnItemClickListener<ProductDataItem<M>>() {
                    @Override public void onItemClicked(ProductDataItem<M> item) {
                        itemClickedListener.onItemClicked(item);
                    }
                });
            } else if (getItemViewType(position) == TYPE_FILTER) {
                // Setting up filter panel
                FilterPanelHolder holder = (FilterPanelHolder) genericHolder;

                // Names are added in filter order, so a spinner position maps directly to an index
                // in filters.
                List<String> filterNames = new ArrayList<String>();
                for (Filter filter : filters) {
                    filterNames.add(context.getString(filter.nameRes));
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.ife_ground_filter_panel_spinner_item, filterNames);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The spinner does not restore its own state; its selection always comes from
                // selectedContentFilter.
                holder.contentFilterView.setSaveEnabled(false);
                holder.contentFilterView.setAdapter(dataAdapter);
                // The listener is cleared before setSelection and set again after it. Any later
                // callback for the same filter is ignored by the identity check in
                // contentFilterSelectionChanged.
                holder.contentFilterView.setOnItemSelectedListener(null);

                int selectedPosition = 0;
                // Finds the selected filter by identity; if none matches, position 0 is used.
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] == selectedContentFilter) {
                        selectedPosition = i;
                    }
                }
                holder.contentFilterView.setSelection(selectedPosition);
                holder.contentFilterView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        contentFilterSelectionChanged(filters[position]);
                    }

                    @Override public void onNothingSelected(AdapterView<?> parent) {
                        // Nothing to do here!
                    }
                });
            } else {
                super.onBindViewHolder(genericHolder, position);
            }
        }

        /**
         * Does nothing when the same filter is chosen again. Otherwise it filters the original set
         * rather than the current one, so filters never stack. notifyDataSetChanged also refreshes
         * the featured row count.
         */
        private void contentFilterSelectionChanged(Filter filter) {
            if (selectedContentFilter != filter) {
                filteredDataSet = ProductDataSet.filter(originalDataSet, filter.acceptanceFilter, metaDataCreator);
                selectedContentFilter = filter;
                updateItems(filteredDataSet.getDataCategories());
                notifyDataSetChanged();
            }
        }
    }
}
