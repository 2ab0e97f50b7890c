/*
 * Holds the values for one reserve page and is Serializable so it can travel in a fragment's
 * argument bundle. The expiry date is kept as preformatted text, so the fragment shows it without
 * handling dates.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

import java.io.Serializable;

public class ReservedPageInfo implements Serializable, PageInfo {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across builds.
     */
    private static final long serialVersionUID = -4642343389456221651L;

    private int totalReservedValue;
    private int currentReservedValue;
    private String expireDate;

    public int getTotalReservedValue() {
        return totalReservedValue;
    }

    public void setTotalReservedValue(int totalReservedValue) {
        this.totalReservedValue = totalReservedValue;
    }

    public int getCurrentReservedValue() {
        return currentReservedValue;
    }

    public void setCurrentReservedValue(int currentReservedValue) {
        this.currentReservedValue = currentReservedValue;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
