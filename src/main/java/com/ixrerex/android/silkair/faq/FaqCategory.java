/*
 * FAQ category read by Gson from JSON, with the questions field mapped to items and categoryName
 * to name. It is Serializable with a fixed serialVersionUID, so serialized instances keep matching
 * the class.
 */
package com.ixrerex.android.silkair.faq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class FaqCategory implements Serializable {

    private static final long serialVersionUID = 6163903667671866026L;

    @SerializedName("questions")
    private List<FaqItem> items;

    @SerializedName("categoryName")
    private String name;

    /**
     * Returns a read-only view over the list; it throws NullPointerException if the JSON had no
     * questions field.
     */
    public List<FaqItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "FaqCategory{" +
                "name='" + name + '\'' +
                ", items=" + items +
                '}';
    }
}
