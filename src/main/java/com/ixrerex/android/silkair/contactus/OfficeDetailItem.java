/*
 * Gson-mapped, serializable title/body pair, which is one line of detail in an office entry.
 * equals and hashCode compare both fields, with null treated as a value, so items deserialized
 * separately compare equal when their text matches.
 */
package com.ixrerex.android.silkair.contactus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfficeDetailItem implements Serializable {

    /**
     * Fixed serial version keeps Java-serialized copies readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -8204412240353487920L;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                final OfficeDetailItem that = (OfficeDetailItem) o;
                // Two nulls in the same field count as equal; a null against a non-null value
                // makes the items unequal.
                if ((title != null ? !title.equals(that.title) : that.title != null) || (body != null ? !body.equals(that.body) : that.body != null)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Null fields hash to 0; for example, a null title with body "x" gives 31 * 0 +
        // "x".hashCode().
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ContactInfoItem{" +
                "title='" + title + '\'' +
                ", body='" + body + '\'' +
                '}';
    }
}
