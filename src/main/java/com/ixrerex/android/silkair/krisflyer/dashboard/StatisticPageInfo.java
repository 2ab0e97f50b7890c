/*
 * Serializable, mutable data for one circle-diagram page, set through its setters. value and
 * maxValue give the sweep, color fills both the circle and the legend dot, and four strings label
 * the page. A null header or a null next-level legend tells StatisticFragment to leave that part
 * out. Subclasses can build the next-level text with getNextLegend.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

import android.content.res.Resources;

import com.ixrerex.android.silkair.date.DatePattern;

import java.io.Serializable;
import java.text.NumberFormat;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class StatisticPageInfo implements Serializable, PageInfo {
    /**
     * A fixed serialVersionUID keeps fragment argument bundles readable across builds.
     */
    private static final long serialVersionUID = -9151745684378606049L;

    private int value;
    private int maxValue;
    private int color;
    /**
     * Optional; null leaves the header at its layout visibility.
     */
    private String valueHeader;
    private String valueLabel;
    private String legendBalance;
    /**
     * A null value hides the next-level legend line and its dot.
     */
    private String legendNextLevel;

    public String getLegendNextLevel() {
        return legendNextLevel;
    }

    public void setLegendNextLevel(String legendNextLevel) {
        this.legendNextLevel = legendNextLevel;
    }

    public String getLegendBalance() {
        return legendBalance;
    }

    public void setLegendBalance(String legendBalance) {
        this.legendBalance = legendBalance;
    }

    public String getValueLabel() {
        return valueLabel;
    }

    public void setValueLabel(String valueLabel) {
        this.valueLabel = valueLabel;
    }

    public String getValueHeader() {
        return valueHeader;
    }

    public void setValueHeader(String valueHeader) {
        this.valueHeader = valueHeader;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns null unless valueToNext is above zero and expiration is non-null. The string
     * resource gets the amount, grouped in the default locale (15000 becomes "15,000" in an
     * English locale), followed by the printed date.
     */
    protected String getNextLegend(Resources resources, int valueToNext, DateTime expiration, int stringId) {
        final String string;
        if (valueToNext > 0 && expiration != null) {
            // Builds a new formatter from the DATE pattern on every call instead of using the
            // app's shared formatter.
            String expirationDate = DateTimeFormat.forPattern(DatePattern.DATE.getPattern()).print(expiration);
            String formattedValueToNext = NumberFormat.getInstance().format(valueToNext);
            string = resources.getString(stringId, formattedValueToNext, expirationDate);
        } else {
            string = null;
        }
        return string;
    }
}
