/*
 * Reports a failure as a short toast of the message alone; the throwable and error stub are
 * unused, so the stub is left exactly as the data loading component shows it.
 */
package com.ixrerex.android.silkair.ui.dataloading;

import android.content.Context;
import android.support.v7.widget.ViewStubCompat;
import android.widget.Toast;

public final class ToastVisualiser implements LoadingFailureHandler.Visualiser {

    public static final ToastVisualiser INSTANCE = new ToastVisualiser();

    private ToastVisualiser() {
    }

    @Override public void visualise(Context context, String failureMessage, Throwable throwable, ViewStubCompat errorViewStub) {
        Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();
    }
}
