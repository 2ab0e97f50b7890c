package com.ixrerex.android.silkair.ui;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public abstract class BackPressedEventActivity extends AppCompatActivity {

    /**
     * Held weakly so the activity does not keep a hosted fragment alive. Once the fragment is
     * collected, back falls through to the default behaviour.
     */
    private WeakReference<Listener> backPressListener;

    protected void setOnBackPressedListener(@NonNull Listener listener) {
        backPressListener = new WeakReference<>(listener);
    }

    @Override
    public void onBackPressed() {
        //assume that hosted fragment does not interfere with events to propagate up the view hierarchy
        Listener listener = backPressListener == null ? null : backPressListener.get();
        if (listener == null || !listener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /* Used as callback to handle back pressed inside hosted fragments before going up view hierarchy */
    public interface Listener {

        /**
         * Notifies the hosted fragment that 'Back' was pressed.
         *
         * @return <code>true</code> if fragment wants to intercept back press event
         * and keep its work with activity alive, <code>false</code> otherwise.
         * @see Activity#onBackPressed()
         */
        boolean onBackPressed();
    }
}
