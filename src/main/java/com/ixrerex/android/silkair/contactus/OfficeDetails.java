/*
 * Gson-mapped, serializable office category holding a list of title/body detail items. equals and
 * hashCode cover the category and the whole list, so they depend on OfficeDetailItem's own
 * equality and the order of its items.
 */
package com.ixrerex.android.silkair.contactus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfficeDetails implements Serializable {

    private static final long serialVersionUID = -8258385093705255325L;

    @SerializedName("officeCategory")
    private String officeCategory;

    /**
     * May be null if the JSON has no "details" field; equals and hashCode treat null as a distinct
     * value.
     */
    @SerializedName("details")
    private List<OfficeDetailItem> details;

    public List<OfficeDetailItem> getDetails() {
        return details;
    }

    public String getOfficeCategory() {
        return officeCategory;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                final OfficeDetails that = (OfficeDetails) o;
                // List.equals compares items pairwise in order, so the same items in a different
                // order make two OfficeDetails unequal.
                if ((officeCategory != null ? !officeCategory.equals(that.officeCategory) : that.officeCategory != null) || (details != null ? !details.equals(that.details) : that.details != null)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // List.hashCode folds in every item's hash in order. This keeps equal objects hashing
        // equally, which matters because ContactUsManager looks them up with indexOf on stored
        // data.
        int result = officeCategory != null ? officeCategory.hashCode() : 0;
        result = 31 * result + (details != null ? details.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OfficeDetails{" +
                "officeCategory='" + officeCategory + '\'' +
                ", details=" + details +
                '}';
    }
}
