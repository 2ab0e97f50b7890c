/*
 * Gson-mapped loyalty tier that pairs a tier code with a display name; the code is read from the
 * JSON key "code" and turned into a LoyaltyTierType, and isPPSClubMembers sorts tiers into two
 * groups.
 */
package com.ixrerex.android.silkair.login.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoyaltyTier implements Serializable {

    private static final long serialVersionUID = 3458128339074856473L;

    @SerializedName("code")
    private LoyaltyTierType loyaltyTierType;

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public LoyaltyTierType getLoyaltyTierType() {
        return loyaltyTierType;
    }

    /**
     * True only for PPS_QUALIFIED, PPS_SOLITAIRE and PPS_LIFE; BASIC, SILVER, GOLD and a null type
     * all give false.
     */
    public boolean isPPSClubMembers() {
        return loyaltyTierType == LoyaltyTierType.PPS_QUALIFIED
                || loyaltyTierType == LoyaltyTierType.PPS_SOLITAIRE
                || loyaltyTierType == LoyaltyTierType.PPS_LIFE;
    }

    @Override
    public String toString() {
        return "LoyaltyTier{" +
                "loyaltyTierType=" + loyaltyTierType +
                ", name='" + name + '\'' +
                '}';
    }

}
