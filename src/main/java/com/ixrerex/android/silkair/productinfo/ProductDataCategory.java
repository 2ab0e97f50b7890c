/*
 * A named group of product items, read by Gson from the "name" and "items" keys and shown through
 * the categorised items adapter. The static filter builds a reduced copy of a category, and
 * ProductDataSet applies it to each of its categories.
 */
package com.ixrerex.android.silkair.productinfo;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.ui.widget.CategorisedItemsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Immutable groups category object containing all items for each category
 */
public class ProductDataCategory<M extends ProductDataItem.Metadata> implements Serializable, CategorisedItemsAdapter.Category<ProductDataItem<M>> {

    @SerializedName("name")
    private String name;

    @SerializedName("items")
    private List<ProductDataItem<M>> items;

    private static final long serialVersionUID = -998991494394005033L;

    /**
     * Returns a new category with the same name and only the items whose metadata the filter
     * accepts, in their original order. Item objects are shared rather than copied, and the source
     * category is unchanged. Metadata goes through each item's cache, so the creator runs only
     * while an item has no cached value.
     */
    public static <M extends ProductDataItem.Metadata> ProductDataCategory<M> filter(final ProductDataCategory<M> category, final ProductDataItem.MetadataFilter<M> filter, final ProductDataItem.Metadata.Creator<M> metadataCreator) {
        final ProductDataCategory<M> res = new ProductDataCategory<M>();
        res.name = category.name;
        // Sized to the source count, which is the most the result can hold.
        res.items = new ArrayList<ProductDataItem<M>>(category.items.size());
        for (ProductDataItem<M> item : category.items) {
            if (filter.accept(item.getMetadata(metadataCreator))) {
                res.items.add(item);
            }
        }
        return res;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<ProductDataItem<M>> getItems() {
        // Read-only view, so callers cannot add or remove items through it.
        return Collections.unmodifiableList(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public String toString() {
        return "DataCategory{" +
                "name='" + name + '\'' +
                ", items=" + Arrays.toString(items.toArray()) +
                '}';
    }
}
