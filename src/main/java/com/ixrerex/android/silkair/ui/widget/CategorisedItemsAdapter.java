/*
 * Two-level list: an outer vertical adapter with one row per category, each row holding a
 * horizontal RecyclerView of that category's items. Each item shows a title, a thumbnail loaded
 * through Picasso and an optional bottom overlay view. Binding an outer row creates a new
 * CategoryAdapter and passes the outer adapter as the click listener. Item taps reach onClick,
 * which reads the item stored in the tapped view's tag. BottomOverlayViewHandler creates the
 * overlay once per item holder and binds it on every item bind. notifyBottomViewChanged rebinds a
 * single overlay in place without rebinding the row.
 */
package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategorisedItemsAdapter<I extends CategorisedItemsAdapter.Item, C extends CategorisedItemsAdapter.Category<I>>
        extends RecyclerView.Adapter
        implements View.OnClickListener {

    public interface Item {
        String getThumbImagePath();
        String getTitle();
    }

    public interface Category<I extends Item> {
        List<I> getItems();
        String getName();
    }

    /**
     * createView may return null; bindView then receives null, because the overlay area has no
     * child to pass.
     */
    public interface BottomOverlayViewHandler<I extends Item> {
        View createView(LayoutInflater inflater, ViewGroup container);
        void bindView(View bottomOverlayView, I item, int categoryIndex, int itemIndex);
    }

    public interface OnItemClickListener<I extends Item> {
        void onItemClicked(I item);
    }

    /**
     * The only view type returned here; subclasses that add row types must override
     * getItemViewType, onCreateViewHolder and onBindViewHolder and call super for category rows.
     */
    protected static final int ITEM_TYPE_CATEGORY = 10;

    private final LayoutInflater inflater;
    private List<C> categories;
    private int itemImageWidth;
    private int itemImageHeight;
    private @DrawableRes
    int itemPlaceHolderDrawableId;
    private OnItemClickListener<I> itemClickedListener;
    private BottomOverlayViewHandler<I> bottomOverlayViewHandler;

    public CategorisedItemsAdapter(Context context, List<C> categories,
                                   int itemImageWidth, int itemImageHeight, @DrawableRes int itemPlaceHolderDrawableId, OnItemClickListener<I> itemClickedListener) {
        // The default handler creates no overlay view and binds nothing.
        this(context,
            categories,
            itemImageWidth,
            itemImageHeight,
            itemPlaceHolderDrawableId,
            itemClickedListener,
            new BottomOverlayViewHandler<I>() {
                @Override
                public View createView(LayoutInflater inflater, ViewGroup container) {
                    return null;
                }

                @Override
                public void bindView(View bottomOverlayView, I item, int categoryIndex, int itemIndex) {

                }
            });
    }

    public CategorisedItemsAdapter(Context context, List<C> categories,
                                   int itemImageWidth,
                                   int itemImageHeight,
                                   @DrawableRes int itemPlaceHolderDrawableId,
                                   OnItemClickListener<I> itemClickedListener,
                                   BottomOverlayViewHandler<I> bottomOverlayViewHandler) {
        this.categories = categories;
        this.itemImageHeight = itemImageHeight;
        this.itemImageWidth = itemImageWidth;
        this.itemPlaceHolderDrawableId = itemPlaceHolderDrawableId;
        this.itemClickedListener = itemClickedListener;
        this.inflater = LayoutInflater.from(context);
        this.bottomOverlayViewHandler = bottomOverlayViewHandler;
    }

    /**
     * Works only on holders currently bound. If the row or the item is not laid out, nothing
     * happens. categoryIndex must be the row's outer adapter position, which is the index
     * CategoryAdapter passes to bindView.
     */
    public void notifyBottomViewChanged(RecyclerView outerRecyclerView, int categoryIndex, int itemIndex) {
        CategoryHolder catHolder = (CategoryHolder) outerRecyclerView.findViewHolderForAdapterPosition(categoryIndex);
        if (catHolder != null) {
            ItemHolder itemHolder = (ItemHolder) catHolder.categoryRecyclerView.findViewHolderForAdapterPosition(itemIndex);
            if (itemHolder != null) {
                CategoryAdapter categoryAdapter = (CategoryAdapter) catHolder.categoryRecyclerView.getAdapter();
                categoryAdapter.updateBottomOverlayView(itemHolder, itemIndex);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_CATEGORY;
    }

    @CallSuper
    @Override
    public int getItemCount() {
        // Marked CallSuper so subclasses adding rows build on the category count.
        return categories.size();
    }

    /**
     * Replaces the list reference and rebinds every row, which rebuilds every inner adapter.
     */
    protected void updateItems(List<C> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @CallSuper
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryHolder categoryHolder = null;
        switch (viewType) {
            case ITEM_TYPE_CATEGORY:
                View itemView = inflater.inflate(R.layout.categorised_items_category, parent, false);
                categoryHolder = new CategoryHolder(itemView);
                // Horizontal and not reversed, so items run left to right.
                categoryHolder.categoryRecyclerView.setLayoutManager(new FixedLinearLayoutManager(inflater.getContext(), categoryHolder.categoryRecyclerView, LinearLayoutManager.HORIZONTAL, false));
                categoryHolder.categoryRecyclerView.addItemDecoration(new HorizontalSpacingDecoration(inflater.getContext(), R.dimen.padding_small));
                break;
            default:
                //don't know yet how we can get this event and how to handle it
        }
        return categoryHolder;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_TYPE_CATEGORY:
                // The offset getItemCount() - categories.size() is zero here. It lets a subclass
                // that adds rows before the categories map positions back. For example, with a
                // count of 5 and 4 categories, position 1 maps to category 0.
                C category = categories.get(position - (getItemCount() - categories.size()));
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                // Each bind creates a fresh inner adapter, using position as the category index
                // that bindView later receives.
                categoryHolder.categoryRecyclerView.setAdapter(new CategoryAdapter<>(inflater.getContext(), position,
                        category.getItems(), itemImageWidth, itemImageHeight, itemPlaceHolderDrawableId, bottomOverlayViewHandler, this));
                categoryHolder.categoryRecyclerView.setHasFixedSize(true);
                categoryHolder.categoryTitle.setText(category.getName());
                break;
            default:
                //don't know yet how we can get this event and how to handle it
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickedListener != null) {
            // The tag is the item set on the selection area in CategoryAdapter.onBindViewHolder;
            // that area's click listener is this adapter.
            @SuppressWarnings("unchecked") I item = (I) v.getTag();
            itemClickedListener.onItemClicked(item);
        }
    }

    private static class CategoryHolder extends RecyclerView.ViewHolder {

        final RecyclerView categoryRecyclerView;
        final TextView categoryTitle;

        CategoryHolder(View itemView) {
            super(itemView);
            this.categoryRecyclerView = (RecyclerView) itemView.findViewById(R.id.category_recycler_view);
            this.categoryTitle = (TextView) itemView.findViewById(R.id.category_title);
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView itemImage;
        final TextView itemTitle;
        final View itemSelectionArea;
        final View itemLayout;
        final ViewGroup bottomOverlayArea;

        ItemHolder(View itemView) {
            super(itemView);
            bottomOverlayArea = (ViewGroup) itemView.findViewById(R.id.item_bottom_overlay_area);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);
            itemLayout = itemView.findViewById(R.id.item_layout);
            itemSelectionArea = itemView.findViewById(R.id.item_select_area);

        }
    }

    /**
     * Inner adapter for one category. It sizes each item to the given image width and height,
     * shows the item's title and thumbnail, and delegates the bottom overlay to the shared
     * handler.
     */
    private static final class CategoryAdapter<I extends Item>  extends RecyclerView.Adapter<ItemHolder> {

        private final LayoutInflater inflater;
        private int categoryIndex;
        private List<I> items;
        private Picasso picasso;
        private int imageWidth;
        private int imageHeight;
        private int placeHolderDrawableId;
        private View.OnClickListener itemClickListener;
        private BottomOverlayViewHandler<I> bottomOverlayViewHandler;

        private CategoryAdapter(Context context, int categoryIndex, List<I> items,
                                int imageWidth, int imageHeight, int placeHolderDrawableId,
                                BottomOverlayViewHandler<I> bottomOverlayViewHandler,
                                View.OnClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            this.categoryIndex = categoryIndex;
            this.items = items;
            this.imageHeight = imageHeight;
            this.imageWidth = imageWidth;
            this.placeHolderDrawableId = placeHolderDrawableId;
            this.itemClickListener = itemClickListener;
            this.bottomOverlayViewHandler = bottomOverlayViewHandler;
            // Picasso comes from the application's dependency component rather than being passed
            // in by the outer adapter.
            picasso = PicassoInjection.picasso(SilkairApplication.appComponent(context));
        }
@Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemHolder itemHolder = new ItemHolder(inflater.inflate(R.layout.categorised_items_item, parent, false));
            // The item area takes the image size exactly, and the title matches that width while
            // wrapping its height.
            itemHolder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
            itemHolder.itemTitle.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            itemHolder.itemSelectionArea.setOnClickListener(itemClickListener);
            View bottomOverlayView = bottomOverlayViewHandler.createView(inflater, itemHolder.bottomOverlayArea);
            // Attached only if the handler did not already attach the view to a parent, because
            // adding a view that already has a parent would throw.
            if (bottomOverlayView != null && bottomOverlayView.getParent() == null) {
                itemHolder.bottomOverlayArea.addView(bottomOverlayView);
            }
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            I dataItem = items.get(position);


            holder.itemTitle.setText(dataItem.getTitle());
            // Resets a recycled image before the new request; Picasso's placeholder then shows
            // until the thumbnail arrives.
            holder.itemImage.setImageResource(R.drawable.loading_icon);
            holder.itemSelectionArea.setTag(dataItem);
            picasso.load(dataItem.getThumbImagePath()).placeholder(placeHolderDrawableId).into(holder.itemImage);
            updateBottomOverlayView(holder, position);
        }

        public void updateBottomOverlayView(ItemHolder holder, int position) {
            I dataItem = items.get(position);
            // The first child of the overlay area is the view from createView, or null when none
            // was attached.
            bottomOverlayViewHandler.bindView(holder.bottomOverlayArea.getChildAt(0),
                    dataItem, categoryIndex, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spaceWidth;

        public HorizontalSpacingDecoration(Context context, int spaceResId) {
            // getDimension returns pixels as a float; the cast drops the fraction.
            spaceWidth = (int) context.getResources().getDimension(spaceResId);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Outer edges get the full space and inner edges get half, so the gap between
            // neighbours also equals the full space. With spaceWidth 8, the first item gets left 8
            // and right 4, a middle item 4 and 4, and the last item 4 and 8. A single item gets 8
            // on both sides.
            int position = parent.getChildPosition(view);
            boolean isFirstChild = (position == 0);
            boolean isLastChild = (position == (parent.getAdapter().getItemCount() - 1));
            int leftMargin = isFirstChild ? spaceWidth : spaceWidth / 2;
            int rightMargin = isLastChild ? spaceWidth : spaceWidth / 2;
            outRect.set(leftMargin, 0, rightMargin, 0);
        }
    }


}
