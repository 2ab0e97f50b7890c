/*
 * Lists the loyalty tiers; each is matched to a one-letter JSON code through its SerializedName
 * and carries that same letter plus a string resource for its title.
 */
package com.ixrerex.android.silkair.login.profile;

import com.google.gson.annotations.SerializedName;
import com.ixrerex.android.silkair.R;

public enum LoyaltyTierType {

    @SerializedName("K") BASIC("K", R.string.krisflyer_basic_title),
    @SerializedName("S") SILVER("S", R.string.krisflyer_silver_title),
    @SerializedName("G") GOLD("G", R.string.krisflyer_gold_title),
    @SerializedName("Q") PPS_QUALIFIED("Q", R.string.krisflyer_pps_club_title),
    @SerializedName("T") PPS_SOLITAIRE("T", R.string.krisflyer_pps_solitaire_title),
    @SerializedName("L") PPS_LIFE("L", R.string.krisflyer_pps_life_title);

    /**
     * Repeats the SerializedName letter so getCode returns the value used in JSON, e.g. GOLD gives
     * "G"; keep both in step when adding a tier.
     */
    private String code;
    private int resourceId;

    private LoyaltyTierType(String code, int resourceId) {
        this.code = code;
        this.resourceId = resourceId;
    }

    public String getCode() {
        return code;
    }

    public int getResourceId() {
        return resourceId;
    }
}
