/*
 * Computes, entirely in the constructor, a statistic page showing a miles-tier member's elite
 * miles as progress toward a tier threshold. Gold members, and silver members at 25000 miles or
 * more, are measured against 50000. Everyone else is measured against 25000. The threshold, the
 * colour and the next-level string all follow from that same choice made by isReachingGoldTier.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

import android.content.res.Resources;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.login.profile.LoyaltyTierType;
import com.ixrerex.android.silkair.login.profile.MilesInfo;

import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.BASIC;
import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.GOLD;
import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.SILVER;

public class MilesPageInfo extends StatisticPageInfo {

    /**
     * Silver members at or above this count switch to the gold target.
     */
    private static final int SILVER_MILES_THRESHOLD = 25000;
    private static final int GOLD_MILES_THRESHOLD = 50000;

    private LoyaltyTierType tierType;
    private MilesInfo milesInfo;

    public MilesPageInfo(LoyaltyTierType tierType, MilesInfo milesInfo, Resources resources) {
        this.tierType = tierType;
        this.milesInfo = milesInfo;

        initValues(resources);
    }

    private void initValues(Resources resources) {
        // The next-level legend reads getTierRequalificationDate; a null date makes the legend
        // null and the fragment hides it.
        final int value = milesInfo.getEliteMiles();

        // Examples: basic with 10000 miles leaves 15000, and silver with 30000 leaves 20000. Gold
        // with 60000 leaves -10000, and the legend becomes null because getNextLegend needs a
        // value above zero.
        int leftToNextValue = getLeftToNext();
        int nextLegendResId = getNextLabelStringId();

        String legendToNext = getNextLegend(resources, leftToNextValue,
                milesInfo.getTierRequalificationDate(), nextLegendResId);

        // value + (threshold - value) always equals the chosen threshold, either 25000 or 50000.
        setMaxValue(value + leftToNextValue);
        setColor(resources.getColor(getColorResId()));
        setValueLabel(resources.getString(tierType == BASIC ?
                R.string.krisflyer_dashboard_miles : R.string.krisflyer_dashboard_elite_miles));
        setLegendNextLevel(legendToNext);
        setLegendBalance(resources.getString(R.string.krisflyer_dashboard_current_balance));
        setValue(value);
    }

    private int getNextLabelStringId() {
        int i;
        switch (tierType) {
            case BASIC:
                i = R.string.krisflyer_dashboard_kf_nexttier;
                break;
            case SILVER:
                i = isReachingGoldTier() ? R.string.krisflyer_dashboard_kf_gold_qualify
                        : R.string.krisflyer_dashboard_kfsilver_requalify;
                break;
            case GOLD:
                i = R.string.krisflyer_dashboard_kf_gold_requalify;
                break;
            // Only other tiers reach this branch; the adapter builds this page only for basic,
            // silver and gold.
            default:
                i = 0;
                break;
        }
        return i;
    }

    private int getLeftToNext() {
        return (isReachingGoldTier() ? GOLD_MILES_THRESHOLD : SILVER_MILES_THRESHOLD)
                - milesInfo.getEliteMiles();
    }

    private int getColorResId() {
        return isReachingGoldTier() ? R.color.dashboard_gold : R.color.dashboard_silver;
    }

    /**
     * Gold counts regardless of miles; silver counts only from 25000 upward; basic never does.
     */
    private boolean isReachingGoldTier() {
        int miles = milesInfo.getEliteMiles();
        return tierType == GOLD || (tierType == SILVER && miles >= SILVER_MILES_THRESHOLD);
    }
}
