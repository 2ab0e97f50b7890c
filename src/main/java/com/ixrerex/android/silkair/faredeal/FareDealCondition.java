/*
 * Holds a condition's title and body as Gson fills them from the same-named JSON fields. Both stay
 * null when the JSON leaves them out.
 */
package com.ixrerex.android.silkair.faredeal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A titled condition of a fare deal, shown on the deal's details page.
 */
public class FareDealCondition implements Serializable {

    /**
     * Fixed, so stored instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 5790455214861826143L;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "FareDealCondition{" +
                "title='" + title + '\'' +
                ", body='" + body + '\'' +
                '}';
    }
}
