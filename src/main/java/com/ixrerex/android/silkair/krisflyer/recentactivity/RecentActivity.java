/*
 * One loyalty account entry as Gson parses it from the activities response, with read-only getters
 * and a toString that lists every field. Gson fills each field by its SerializedName key; keys
 * missing from the JSON leave the ints at 0 and the objects null. The class is Serializable so the
 * fragment can store a list of entries in its saved-state Bundle.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.R;

import java.io.Serializable;

import org.joda.time.DateTime;

public class RecentActivity implements Serializable {

    /**
     * Fixed value so that a serialized instance can still be read after changes to the class, as
     * long as its fields stay compatible.
     */
    private static final long serialVersionUID = -3294626867545587770L;

    @SerializedName("activityDate")
    private DateTime activityDate;

    /**
     * Gson matches the JSON string to a constant name, e.g. "ACCRUAL"; an unknown value leaves
     * type null, and null matches no filter choice.
     */
    @SerializedName("type")
    private ActivityType type;

    /**
     * Plain ints: a value above Integer.MAX_VALUE in the JSON makes parsing fail instead of
     * wrapping around.
     */
    @SerializedName("miles")
    private int miles;

    @SerializedName("eliteMiles")
    private int eliteMiles;

    @SerializedName("ppsValue")
    private int ppsValue;

    @SerializedName("description")
    private String description;

    /**
     * Each constant carries two string resource ids: a short label, and an extended label that the
     * fragment's type selector shows.
     */
    public enum ActivityType {
        ACCRUAL(R.string.krisflyer_dashboard_activity_type_accrual, R.string.krisflyer_dashboard_activity_type_accruals),
        REDEMPTION(R.string.krisflyer_dashboard_activity_type_redemption, R.string.krisflyer_dashboard_activity_type_redemptions),
        OTHER(R.string.krisflyer_dashboard_activity_type_other, R.string.krisflyer_dashboard_activity_type_other_transaction);

        private int translationId;
        private int extendedTranslationId;

        private ActivityType(int translationId) {
            this(translationId, translationId);
        }

        private ActivityType(int translationId, int extendedTranslationId) {
            this.translationId = translationId;
            this.extendedTranslationId = extendedTranslationId;
        }

        public int getTranslationId() {
            return translationId;
        }

        public int getExtendedTranslationId() {
            return extendedTranslationId;
        }
    }

    public String getDescription() {
        return description;
    }

    public int getPpsValue() {
        return ppsValue;
    }

    public int getEliteMiles() {
        return eliteMiles;
    }

    public int getMiles() {
        return miles;
    }

    public ActivityType getType() {
        return type;
    }

    public DateTime getActivityDate() {
        return activityDate;
    }

    @Override
    public String toString() {
        return "RecentActivity{" +
                "activityDate=" + activityDate +
                ", type=" + type +
                ", miles=" + miles +
                ", eliteMiles=" + eliteMiles +
                ", ppsValue=" + ppsValue +
                ", description='" + description + '\'' +
                '}';
    }
}
