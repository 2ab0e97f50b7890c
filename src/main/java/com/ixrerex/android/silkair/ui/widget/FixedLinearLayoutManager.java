package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager for a list inside another scrolling list: when the list's own size along
 * the cross axis is not fixed, it takes the size of its first item (a horizontal list is as high
 * as its items, a vertical one as wide), so it neither collapses nor fills its parent.
 */
public class FixedLinearLayoutManager extends LinearLayoutManager {

    private final RecyclerView recyclerView;

    public FixedLinearLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean horizontal = getOrientation() == HORIZONTAL;
        int crossSpec = horizontal ? heightSpec : widthSpec;
        if (View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.EXACTLY || getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // A list of fixed size is measured before the layout counts the items of a new adapter.
        boolean counted = state.getItemCount() > 0;
        View first = counted ? recycler.getViewForPosition(0) : firstItemOfAdapter();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) first.getLayoutParams();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        first.measure(horizontal ? unspecified : ViewGroup.getChildMeasureSpec(widthSpec, 0, params.width),
                horizontal ? ViewGroup.getChildMeasureSpec(heightSpec, 0, params.height) : unspecified);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (horizontal) {
            height = first.getMeasuredHeight() + params.topMargin + params.bottomMargin
                    + recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
        } else {
            width = first.getMeasuredWidth() + params.leftMargin + params.rightMargin
                    + recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
        }
        if (counted) {
            recycler.recycleView(first);
        }
        setMeasuredDimension(width, height);
    }

    /** The adapter's first item, bound in a holder of its own. */
    private View firstItemOfAdapter() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        holder.itemView.setLayoutParams(params == null ? generateDefaultLayoutParams() : generateLayoutParams(params));
        return holder.itemView;
    }
}
