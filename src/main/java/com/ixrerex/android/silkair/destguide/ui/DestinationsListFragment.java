/*
 * Shows the destinations as a vertical list whose first row is a featured-items header and whose
 * other rows come from the categorised adapter base class. The data set travels through the
 * fragment arguments as a serializable value and is read back in onCreate. It is handed to the
 * adapter in onActivityCreated, by which point onCreateView has built the RecyclerView. Taps on a
 * featured item or on a listed item both reach onItemClicked, which opens the destination details
 * screen in a dedicated activity for that item's id.
 */
package com.ixrerex.android.silkair.destguide.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.destguide.CityMetadata;
import com.ixrerex.android.silkair.productinfo.ProductDataCategory;
import com.ixrerex.android.silkair.productinfo.ProductDataItem;
import com.ixrerex.android.silkair.productinfo.ProductDataSet;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.widget.CategorisedItemsAdapter;
import com.ixrerex.android.silkair.ui.widget.FeaturedItemsView;

/**
 * List of all available destinations.
 */
public class DestinationsListFragment extends Fragment implements CategorisedItemsAdapter.OnItemClickListener<ProductDataItem<CityMetadata>> {
    /**
     * Bundle key under which newInstance stores the data set and onCreate reads it back.
     */
    private static final String ITEMS_ARG = "items";

    private ProductDataSet<CityMetadata> dataSet;
    private RecyclerView recyclerView;

    /**
     * Use this instead of the constructor, so the data set is kept in the arguments bundle and
     * survives the fragment being recreated.
     */
    public static Fragment newInstance(ProductDataSet<CityMetadata> dataSet) {
        Bundle args = new Bundle();
        args.putSerializable(ITEMS_ARG, dataSet);
        Fragment instance = new DestinationsListFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast back to the generic type; the arguments must have been set by
        // newInstance, since getArguments returns null on a fragment created without them.
        dataSet = (ProductDataSet<CityMetadata>) getArguments().getSerializable(ITEMS_ARG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code rather than inflated from a layout, and is sized to fill its
        // parent.
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapter setup waits for onActivityCreated so that both the activity context and the view
        // made in onCreateView exist.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView that changes to the items do not change the list's own size, which
        // holds because the list fills its parent.
        recyclerView.setHasFixedSize(true);
        // This fragment is the click listener for both kinds of row: the adapter hands it to the
        // base class and also keeps it for the header.
        recyclerView.setAdapter(new DestinationsAdapter(getActivity(), dataSet, this));
    }

    @Override
    public void onItemClicked(ProductDataItem<CityMetadata> item) {
        // Only the item id is passed on, and the details screen is built from that id.
        DedicatedFragmentActivity.start(getActivity(), new DestinationDetailsFragment.Builder(item.getId()));
    }

    /**
     * Holder for the header row; the cast in the constructor needs a FeaturedItemsView, which
     * onCreateViewHolder always supplies for the featured type.
     */
    private static class FeaturedItemsHolder extends RecyclerView.ViewHolder {
        final FeaturedItemsView<ProductDataItem<CityMetadata>> featuredItemsView;

        FeaturedItemsHolder(View itemView) {
            super(itemView);
            this.featuredItemsView = (FeaturedItemsView<ProductDataItem<CityMetadata>>) itemView;
        }
    }

    /**
     * Puts one featured header at position 0 in front of the rows the base class makes from the
     * data set's categories.
     */
    private static final class DestinationsAdapter extends CategorisedItemsAdapter<ProductDataItem<CityMetadata>, ProductDataCategory<CityMetadata>> {
        /**
         * View type of the header row; it must differ from the type returned for every other
         * position, so creation and binding can tell the rows apart.
         */
        private static final int ITEM_TYPE_FEATURED = 9;

        private final LayoutInflater inflater;

        /**
         * Kept for its featured items, which only the header row uses.
         */
        private ProductDataSet<CityMetadata> dataSet;
        private CategorisedItemsAdapter.OnItemClickListener<ProductDataItem<CityMetadata>> itemClickedListener;

        private DestinationsAdapter(Context context, ProductDataSet<CityMetadata> dataSet, CategorisedItemsAdapter.OnItemClickListener<ProductDataItem<CityMetadata>> itemClickedListener) {
            // The dimension resources are cast to whole pixels, which truncates: for example 120.6
            // becomes 120.
            super(context,
                    dataSet.getDataCategories(),
                    (int) context.getResources().getDimension(R.dimen.destguide_image_width),
                    (int) context.getResources().getDimension(R.dimen.destguide_image_height),
                    R.drawable.placeholder_destination,
                    itemClickedListener);

            this.inflater = LayoutInflater.from(context);
            this.dataSet = dataSet;
            this.itemClickedListener = itemClickedListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header, and every later position reports the same other type.
            return position == 0 ? ITEM_TYPE_FEATURED : 10;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header: for example, a base count of 5 gives 6 rows.
            return super.getItemCount() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == ITEM_TYPE_FEATURED) {
                // Header built in code in overlap mode, full width and as tall as its content.
                FeaturedItemsView<ProductDataItem<CityMetadata>> header = new FeaturedItemsView<ProductDataItem<CityMetadata>>(inflater.getContext(), FeaturedItemsView.Mode.OVERLAP);
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new FeaturedItemsHolder(header);
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is worked out again from the position rather than read from the holder.
            int viewType = getItemViewType(position);
            if (viewType == ITEM_TYPE_FEATURED) {
                FeaturedItemsHolder featuredItemsHolder = (FeaturedItemsHolder) holder;
                // Data and listener are set on every bind, so a recycled header always shows the
                // current featured items.
                featuredItemsHolder.featuredItemsView.setData(dataSet.getFeaturedItems());
                featuredItemsHolder.featuredItemsView.setOnItemClickListener(new FeaturedItemsView.OnItemClickListener<ProductDataItem<CityMetadata>>() {
                    @Override
                    public void onItemClicked(ProductDataItem<CityMetadata> city) {
                        // Featured taps go to the same listener as list taps, so both open the
                        // same details screen.
                        itemClickedListener.onItemClicked(city);
                    }
                });
            } else {
                // All other positions are handed to the base class unchanged.
                super.onBindViewHolder(holder, position);
            }
        }
    }
}
