/*
 * Defines a view that can be told which page is current and reports how many pages it has.
 */
package com.ixrerex.android.silkair.ui.widget.pageindicator;

public interface PageViewController {

    void setCurrentPage(int index);

    int getPagesCount();

}
