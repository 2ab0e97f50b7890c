/*
 * Common type for statistic and reserve page data, so one list can hold both kinds.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

public interface PageInfo {
}
