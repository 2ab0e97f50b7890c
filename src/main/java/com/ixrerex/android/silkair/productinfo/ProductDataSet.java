/*
 * The whole product data model read by Gson from JSON: a list of featured items and a list of
 * categories. The static filter produces a new data set holding only items whose metadata a filter
 * accepts. It filters each category through ProductDataCategory.filter and tests the featured list
 * directly. The getters return read-only views of both lists.
 */
package com.ixrerex.android.silkair.productinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Immutable product data set objects.
 * This class is used to parse json file
 */
public class ProductDataSet<M extends ProductDataItem.Metadata> implements Serializable {

    @SerializedName("featured")
    private List<ProductDataItem<M>> featuredItems;

    @SerializedName("categories")
    private List<ProductDataCategory<M>> categories;


    /**
     * Categories the filter leaves empty are dropped, so a category of three items with none
     * accepted is absent from the result, while featured items are tested one by one. Order is
     * kept in both lists, and the input set is not changed.
     */
    public static <M extends ProductDataItem.Metadata> ProductDataSet<M> filter(final ProductDataSet<M> dataSet,
                                                                                final ProductDataItem.MetadataFilter<M> filter,
                                                                                final ProductDataItem.Metadata.Creator<M> metadataCreator
    ) {
        final ProductDataSet<M> res = new ProductDataSet<M>();

        res.categories = new ArrayList<ProductDataCategory<M>>(dataSet.categories.size());
        for (ProductDataCategory<M> category : dataSet.categories) {
            final ProductDataCategory<M> tempCat = ProductDataCategory.filter(category, filter, metadataCreator);
            if (!tempCat.isEmpty()) {
                res.categories.add(tempCat);
            }
        }

        res.featuredItems = new ArrayList<ProductDataItem<M>>(dataSet.featuredItems.size());
        for (ProductDataItem<M> item : dataSet.featuredItems) {
            if (filter.accept(item.getMetadata(metadataCreator))) {
                res.featuredItems.add(item);
            }
        }

        return res;
    }

    public List<ProductDataItem<M>> getFeaturedItems() {
        return Collections.unmodifiableList(featuredItems);
    }

    public List<ProductDataCategory<M>> getDataCategories() {
        return Collections.unmodifiableList(categories);
    }

    @Override
    public String toString() {
        return "DestinationGuide{" +
                "featuredItems=" + Arrays.toString(featuredItems.toArray()) +
                ", categories=" + Arrays.toString(categories.toArray()) +
                '}';
    }
}
