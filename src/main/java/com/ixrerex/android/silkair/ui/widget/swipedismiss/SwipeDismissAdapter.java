/*
 * Keeps a private copy of the items and at most one "opened" row, which has been swiped away and
 * is waiting to be deleted. A swipe reaches onDismiss as the DismissCallbacks of a
 * SwipeDismissTouchListener. That call shows the row's dismissed label and undo button, and it
 * records the row as opened. Before that, it commits any row that was already opened. The pending
 * row is really removed when another row is swiped or when the scroll state of the list changes
 * through makeScrollListener. The removal is then reported to the OnItemDeletedListener. The undo
 * button, or onAppearance, drops the pending state without deleting anything.
 */
package com.ixrerex.android.silkair.ui.widget.swipedismiss;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeDismissAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissTouchListener.DismissCallbacks {

    /**
     * Marks that no row is pending deletion; any other value of openedPosition is an index into
     * items.
     */
    private static final int NOTHING_IS_OPEN = -1;

    private List<T> items;

    private int openedPosition;

    private OnItemDeletedListener<T> onItemDeletedListener;

    public SwipeDismissAdapter(List<T> items, OnItemDeletedListener<T> onItemDeletedListener) {
        // Copying the list means removals made here never change the caller's list.
        this.items = new ArrayList<>(items);
        this.onItemDeletedListener = onItemDeletedListener;
        this.openedPosition = NOTHING_IS_OPEN;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holder types are left alone, and holders built with the one-argument constructor
        // make all three calls no-ops.
        if (holder instanceof SwipeDismissAdapter.ViewHolder) {
            SwipeDismissAdapter.ViewHolder swipeDismissHolder = (SwipeDismissAdapter.ViewHolder<T>) holder;

            //recycled ViewHolders get the current item and their default state back on every bind
            swipeDismissHolder.updateToken(items.get(position));
            swipeDismissHolder.switchToDefaultState();
            // Only the row at openedPosition is bound with its swipe view reported as not visible.
            swipeDismissHolder.setSwipeViewVisible(position != openedPosition);
        }
    }

    /**
     * The caller must add the returned listener to the RecyclerView. Every scroll state change
     * then commits the pending delete, so a swiped row never survives scrolling.
     */
    public RecyclerView.OnScrollListener makeScrollListener() {

        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (openedPosition != NOTHING_IS_OPEN) {
                    deleteItemOnOpenedPosition();
                }
            }
        };
    }

    @Override
    public void onDismiss(RecyclerView.ViewHolder viewHolder, Object token) {
        // indexOf uses equals, so with duplicate items the first match wins. The index is taken
        // before any delete, which is why it is adjusted below. For example, if row 2 is opened
        // and row 5 is swiped, row 2 is removed, the swiped item moves to index 4, and
        // openedPosition becomes 4. If row 1 is swiped instead, it stays at 1.
        int dismissedItemPosition = items.indexOf(token);

        //setting new opened position
        if (openedPosition != NOTHING_IS_OPEN) {
            //delete previously saved item in the opened position
            deleteItemOnOpenedPosition();

            //if previously opened position was smaller then now opened, then new opened position should be decreased by one,
            //we've just removed one element from the underneath collection
            openedPosition = (dismissedItemPosition > openedPosition) ? dismissedItemPosition - 1 : dismissedItemPosition;

        } else {
            openedPosition = dismissedItemPosition;
        }

        // The cast requires the touch listener to pass this adapter's ViewHolder.
        SwipeDismissAdapter.ViewHolder swipeDismissHolder = (SwipeDismissAdapter.ViewHolder) viewHolder;
        swipeDismissHolder.switchToDismissedState();

    }

    /**
     * The caller must check that a row is opened first, because items.get(-1) would throw. The
     * marker is reset before the listener runs, so the listener sees getItemReadyToDelete return
     * null.
     */
    private void deleteItemOnOpenedPosition() {
        T itemToDelete = items.get(openedPosition);
        items.remove(openedPosition);
        notifyItemRemoved(openedPosition);

        openedPosition = NOTHING_IS_OPEN;

        if (onItemDeletedListener != null) {
            onItemDeletedListener.onItemDeleted(itemToDelete);
        }
    }

    @Override
    public void onAppearance(View view, Object token) {
        // Clears the pending state without removing the item, so it stays in the list.
        openedPosition = NOTHING_IS_OPEN;
    }

    @Override
    public boolean canDismiss(Object token) {
        // Every item may be swiped away.
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    public T getItemReadyToDelete() {
        // Returns null when no row is pending.
        return openedPosition == NOTHING_IS_OPEN ? null : items.get(openedPosition);
    }


    /**
     * Holders built with the one-argument constructor have no listener, undo view or config, so
     * every state method on them does nothing.
     */
    public static class ViewHolder<T> extends RecyclerView.ViewHolder {

        private SwipeDismissTouchListener swipeListener;
        private View undoView;
        private SwipeViewConfig swipeViewConfig;
        private TextView infoLabel;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * All three ids in swipeViewConfig must exist in itemView. findViewById returns null
         * otherwise, and the next call on that view throws.
         */
        public ViewHolder(final SwipeDismissAdapter<T> adapter, View itemView, SwipeViewConfig swipeViewConfig) {
            super(itemView);
            View swipeView = itemView.findViewById(swipeViewConfig.swipeViewId);
            swipeView.setClickable(true);
            swipeListener = new SwipeDismissTouchListener(this, swipeView, null, adapter);
            swipeView.setOnTouchListener(swipeListener);

            undoView = itemView.findViewById(swipeViewConfig.undoButtonId);
            undoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Cancelling the touch listener's dismissal comes first; then the label and
                    // undo button are reset.
                    swipeListener.cancelDismiss();
                    switchToDefaultState();
                }
            });

            this.swipeViewConfig = swipeViewConfig;
            this.infoLabel = (TextView) itemView.findViewById(swipeViewConfig.infoLabelId);
        }

        public void switchToDefaultState() {
            // A null config means the holder came from the one-argument constructor and has no
            // views to update.
            if (swipeViewConfig != null) {
                infoLabel.setText(swipeViewConfig.defaultInfoLabelValue);
                undoView.setVisibility(View.GONE);
            }
        }

        public void switchToDismissedState() {
            if (swipeViewConfig != null) {
                infoLabel.setText(swipeViewConfig.dismissedInfoLabelValue);
                undoView.setVisibility(View.VISIBLE);
            }
        }

        public void updateToken(T item) {
            if (swipeListener != null) {
                swipeListener.updateToken(item);
            }
        }

        public void setSwipeViewVisible(boolean visible) {
            if (swipeListener != null) {
                swipeListener.setViewVisible(visible);
            }
        }

    }

    /**
     * Holds the view ids used to find the swipe area, undo button and label, plus the string
     * resources the label shows in each state.
     */
    public static final class SwipeViewConfig {

        public final int swipeViewId;
        public final int undoButtonId;
        public final int infoLabelId;
        public final int defaultInfoLabelValue;
        public final int dismissedInfoLabelValue;

        public SwipeViewConfig(@IdRes int swipeViewId, @IdRes int undoButtonId, @IdRes int infoLabelId, @StringRes int defaultInfoLabelValue, @StringRes int dismissedInfoLabelValue) {
            super();
            this.swipeViewId = swipeViewId;
            this.undoButtonId = undoButtonId;
            this.infoLabelId = infoLabelId;
            this.defaultInfoLabelValue = defaultInfoLabelValue;
            this.dismissedInfoLabelValue = dismissedInfoLabelValue;
        }

    }

    /**
     * Receives each item after it has been removed from the adapter and the removal has been
     * notified.
     */
    public interface OnItemDeletedListener<T> {

        void onItemDeleted(T item);

    }

}
