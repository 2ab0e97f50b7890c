package com.ixrerex.android.silkair.searchflights.ui;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;

import com.ixrerex.android.silkair.ui.web.WebActivity;

/**
 * Shows the flight schedules (timetable) page built by the search screen.
 */
public class SearchWebActivity extends WebActivity {

    public static void start(FragmentActivity activity, @StringRes int titleRes, String address, boolean isPostRequest, boolean shouldShowLogo) {
        // Reuses the extras built by WebActivity.intent and only changes the target class.
        Intent intent = WebActivity.intent(activity, titleRes, address, isPostRequest, shouldShowLogo);
        intent.setClass(activity, SearchWebActivity.class);
        activity.startActivity(intent);
    }
}
