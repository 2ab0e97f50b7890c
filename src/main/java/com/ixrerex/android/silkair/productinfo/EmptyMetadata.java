/*
 * Metadata with no fields, for product data whose items need none; its creator ignores the map it
 * receives and returns a new empty instance.
 */
package com.ixrerex.android.silkair.productinfo;

import java.io.Serializable;
import java.util.Map;

public final class EmptyMetadata implements ProductDataItem.Metadata, Serializable {

    private static final long serialVersionUID = -687551494394005033L;

    public static final ProductDataItem.Metadata.Creator<EmptyMetadata> CREATOR = new ProductDataItem.Metadata.Creator<EmptyMetadata>() {
        @Override
        public EmptyMetadata fromMap(final Map<String, String> map) {
            return new EmptyMetadata();
        }
    };

    /**
     * Private, so instances come only from CREATOR.
     */
    private EmptyMetadata() {
    }

    @Override
    public String toString() {
        return "EmptyMetadata{" +
                '}';
    }
}
