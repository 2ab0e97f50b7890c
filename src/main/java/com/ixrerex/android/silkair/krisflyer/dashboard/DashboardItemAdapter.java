/*
 * Builds an ordered list of dashboard pages from a member profile. Basic, silver and gold tiers
 * get a miles page. PPS club statistic pages follow for PPS qualified or solitaire tiers, or
 * whenever the PPS value is positive, and the PPS life tier gets a single full-circle page. The
 * list is filled once, in the constructor, and is then read through getPagesCount and getPageInfo.
 * Each statistic page carries a colour, a value, a maximum and legend strings taken from
 * resources. Dates are printed with the app's shared DATE formatter.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

import android.content.Context;
import android.content.res.Resources;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.date.DatePattern;
import com.ixrerex.android.silkair.login.profile.LoyaltyTierType;
import com.ixrerex.android.silkair.login.profile.MilesInfo;
import com.ixrerex.android.silkair.login.profile.Profile;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.BASIC;
import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.GOLD;
import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.PPS_LIFE;
import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.PPS_QUALIFIED;
import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.PPS_SOLITAIRE;
import static com.ixrerex.android.silkair.login.profile.LoyaltyTierType.SILVER;

public final class DashboardItemAdapter {

    /**
     * Used as the maximum of the PPS club circle and as the target when working out the amount
     * still needed in addPpsClubPage.
     */
    private static final int PPS_CLUB_QUALIFICATION_TRESHOLD = 25000;
    /**
     * Used as the maximum of the cumulative circle, and the remaining amount is counted against
     * it.
     */
    private static final int PPS_CLUB_SOLITAIRE_TRESHOLD = 250000;
    /**
     * Passed as both value and maximum on the PPS life page, so its circle is drawn full (360
     * degrees).
     */
    private static final int PPS_LIFE_VALUES = 100000;

    private LoyaltyTierType tierType;
    private MilesInfo milesInfo;
    private Resources resources;
    /**
     * Page order here is the order callers see through getPageInfo positions.
     */
    private List<PageInfo> pages;
    private DateTimeFormatter dateFormatter;

    public DashboardItemAdapter(Profile profile, Context context) {
        tierType = profile.getLoyaltyTier().getLoyaltyTierType();
        milesInfo = profile.getMilesInfo();
        resources = context.getResources();
        pages = new ArrayList<>();
        // The same formatter prints the dates inside next-level legends and the reserve page's
        // expiry date.
        dateFormatter = SilkairApplication.appComponent(context).dateFormatterProvider().formatterFor(DatePattern.DATE);

        // Must run last, because the page builders read tierType, milesInfo, resources and
        // dateFormatter.
        populatePagesData();
    }

    public int getPagesCount() {
        return pages.size();
    }

    /**
     * position must lie in 0 to getPagesCount() - 1, otherwise ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public PageInfo getPageInfo(int position) {
        return pages.get(position);
    }

    private void populatePagesData() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicate
        // pages.
        pages.clear();

        // The miles page always comes first. The PPS club and PPS life pages never both appear,
        // because hasPpsClubScreens excludes PPS_LIFE. A basic, silver or gold member with a
        // positive PPS value gets the miles page plus the club pages.
        if (hasMilesInfo()) {
            pages.add(new MilesPageInfo(tierType, milesInfo, resources));
        }

        if (hasPpsClubScreens()) {
            addPpsClubPages();
        }

        if (hasPpsLifePage()) {
            addPpsLifePage();
        }
    }

    /**
     * The club page is always added first. A cumulative page follows only for non-solitaire tiers
     * with a positive cumulative value, and a reserve page only for qualified or solitaire tiers.
     * For example, PPS_QUALIFIED with a cumulative value of 40000 yields three pages, while
     * PPS_SOLITAIRE yields two.
     */
    private void addPpsClubPages() {
        addPpsClubPage();
        if (hasPpsSolitaireClubPage()) {
            addSolitairePpsClubPage();
        }
        if (hasPpsReserveValuePage()) {
            addPpsReserveValuePage();
        }
    }

    private void addPpsClubPage() {
        // Goes negative once the PPS value passes the threshold; a value of 30000 gives -5000, and
        // getNextLegend then returns null, so the fragment hides the next-level line.
        int valueToReachPpsClub = PPS_CLUB_QUALIFICATION_TRESHOLD - milesInfo.getPpsValue();
        // These defaults apply to non-PPS tiers that reach here only through a positive PPS value.
        int color = resources.getColor(R.color.dashboard_pps);
        int nextResId = R.string.krisflyer_dashboard_current_PPS_value_qualify;

        if (tierType == PPS_QUALIFIED) {
            color = resources.getColor(R.color.dashboard_pps);
            nextResId = R.string.krisflyer_dashboard_current_PPS_value_requalify;
        } else if (tierType == PPS_SOLITAIRE) {
            color = resources.getColor(R.color.dashboard_solitaire);
            nextResId = R.string.krisflyer_dashboard_current_PPS_value_requeredby;
        }

        String legendNext = getNextLegend(valueToReachPpsClub, milesInfo.getPpsRequalificationDate(), nextResId);
        String valueLabel = resources.getString(R.string.krisflyer_dashboard_current_PPS_solitaire_circle_lower);
        String legend = resources.getString(R.string.krisflyer_dashboard_current_PPS_value_legend);

        // Uses the overload without a header, so the circle shows no header text.
        createAndAddStatisticPageInfo(color, PPS_CLUB_QUALIFICATION_TRESHOLD, milesInfo.getPpsValue(), valueLabel, legend, legendNext);
    }

    private void addSolitairePpsClubPage() {
        int value = milesInfo.getPpsCumulativeValue();
        int color = resources.getColor(R.color.dashboard_solitaire);
        String valueHeader = resources.getString(R.string.krisflyer_dashboard_current_PPS_solitaire_circle_upper);
        String valueLabel = resources.getString(R.string.krisflyer_dashboard_current_PPS_solitaire_circle_lower);
        String legend = resources.getString(R.string.krisflyer_dashboard_current_PPS_solitaire_value_legend);

        // For example, a cumulative value of 100000 leaves 250000 - 100000 = 150000 to report in
        // the legend.
        String legendNext = getNextLegend(PPS_CLUB_SOLITAIRE_TRESHOLD - value, milesInfo.getPpsRequalificationDate(),
                R.string.krisflyer_dashboard_current_PPS_solotaire_value_requeredby);

        createAndAddStatisticPageInfo(color, PPS_CLUB_SOLITAIRE_TRESHOLD, value, valueHeader, valueLabel, legend, legendNext);
    }

    private void addPpsReserveValuePage() {
        ReservedPageInfo pageInfo = new ReservedPageInfo();

        pageInfo.setTotalReservedValue(milesInfo.getPpsTotalReserveValue());
        pageInfo.setCurrentReservedValue(milesInfo.getPpsCurrentReserveValue());
        // The expiry date is stored as already formatted text, so the page object holds no date
        // type.
        pageInfo.setExpireDate(dateFormatter.print(milesInfo.getPpsReserveExpiryDate()));

        pages.add(pageInfo);
    }

    private void addPpsLifePage() {
        int color = resources.getColor(R.color.dashboard_solitaire);
        String valueLabel = resources.getString(R.string.krisflyer_dashboard_current_PPS_solitaire_circle_lower);
        String legendBalance = resources.getString(R.string.krisflyer_dashboard_solitaire_PPS_current_value);
        // The next-level legend is null, so the fragment hides that legend line and its dot.
        createAndAddStatisticPageInfo(color, PPS_LIFE_VALUES, PPS_LIFE_VALUES, valueLabel,
                legendBalance, null);
    }

    /**
     * Passes a null header; StatisticFragment only sets header text when it is non-null.
     */
    private void createAndAddStatisticPageInfo(int color, int maxValue, int value, String valueLabel,
                                               String legendBalance, String nextLabel) {
        createAndAddStatisticPageInfo(color, maxValue, value, null, valueLabel, legendBalance, nextLabel);
    }

    private void createAndAddStatisticPageInfo(int color, int maxValue, int value, String valueHeader,
                                               String valueLabel, String legendBalance, String valueToNextLegend) {
        StatisticPageInfo pageInfo = new StatisticPageInfo();

        pageInfo.setColor(color);
        pageInfo.setValue(value);
        pageInfo.setMaxValue(maxValue);
        pageInfo.setValueHeader(valueHeader);
        pageInfo.setValueLabel(valueLabel);
        pageInfo.setLegendBalance(legendBalance);
        pageInfo.setLegendNextLevel(valueToNextLegend);

        pages.add(pageInfo);
    }

    /**
     * Returns null unless valueToNext is zero or more and expiration is non-null. Zero still
     * produces text here, unlike StatisticPageInfo.getNextLegend, which needs a value above zero.
     * The string resource receives two format arguments: the amount, grouped in the default locale
     * (5000 becomes "5,000" in an English locale), then the printed date.
     */
    private String getNextLegend(int valueToNext, DateTime expiration, int stringId) {
        final String string;
        if (valueToNext >= 0 && expiration != null) {
            String expirationDate = dateFormatter.print(expiration);
            String formattedValueToNext = NumberFormat.getInstance().format(valueToNext);
            string = resources.getString(stringId, formattedValueToNext, expirationDate);
        } else {
            string = null;
        }
        return string;
    }

    private boolean hasMilesInfo() {
        return tierType == BASIC || tierType == SILVER || tierType == GOLD;
    }

    private boolean hasPpsClubScreens() {
        // True for qualified and solitaire tiers, and for any other tier except PPS_LIFE that has
        // a PPS value above zero.
        return !hasPpsLifePage() && (tierType == PPS_QUALIFIED || tierType == PPS_SOLITAIRE || milesInfo.getPpsValue() > 0);
    }

    private boolean hasPpsLifePage() {
        return tierType == PPS_LIFE;
    }

    private boolean hasPpsSolitaireClubPage() {
        // Solitaire members never get this page, even with a positive cumulative value.
        return hasPpsClubScreens() && milesInfo.getPpsCumulativeValue() > 0 && tierType != PPS_SOLITAIRE;
    }

    /**
     * Depends on the tier only, so a basic member with a positive PPS value gets club pages but no
     * reserve page.
     */
    public boolean hasPpsReserveValuePage() {
        return tierType == PPS_QUALIFIED || tierType == PPS_SOLITAIRE;
    }
}
