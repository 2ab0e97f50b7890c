/*
 * Uses the throwable's own message as the failure text; getMessage may return null when the
 * throwable has none.
 */
package com.ixrerex.android.silkair.ui.dataloading;

import android.content.Context;

public final class ThrowableMessageGenerator implements LoadingFailureHandler.MessageGenerator {

    public static final ThrowableMessageGenerator INSTANCE = new ThrowableMessageGenerator();

    private ThrowableMessageGenerator() {
    }

    @Override public String generate(Context context, Throwable throwable) {
        return throwable.getMessage();
    }
}
