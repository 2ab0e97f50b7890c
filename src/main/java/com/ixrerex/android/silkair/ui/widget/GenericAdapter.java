package com.ixrerex.android.silkair.ui.widget;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses make the rows. A null list shows no rows.
 */
public abstract class GenericAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public GenericAdapter() {
    }

    public GenericAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Shows the given items instead, without copying them.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
