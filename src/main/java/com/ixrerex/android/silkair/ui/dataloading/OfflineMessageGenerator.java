/*
 * Ignores the throwable and picks one of two strings based on connectivity: with a network the
 * failure is reported as a server error, and without one as an offline error.
 */
package com.ixrerex.android.silkair.ui.dataloading;

import android.content.Context;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.utils.IOUtils;

public final class OfflineMessageGenerator implements LoadingFailureHandler.MessageGenerator {

    public static final OfflineMessageGenerator INSTANCE = new OfflineMessageGenerator();

    private OfflineMessageGenerator() {
    }

    @Override public String generate(Context context, Throwable throwable) {
        return IOUtils.isNetworkAvailable(context) ? context.getString(R.string.common_server_error) : context.getString(R.string.common_offline_error);
    }
}
