package com.ixrerex.android.silkair.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

// This is required to be able to register an on next listener, otherwise we would not be able to set one
public class ListenableViewFlipper extends ViewFlipper {
    private OnNextListener onNextListener;

    public ListenableViewFlipper(Context context) {
        super(context);
    }

    public ListenableViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener runs after the flip, so it sees the newly displayed child.
     */
    @Override
    public void showNext() {
        super.showNext();
        if (onNextListener != null) {
            onNextListener.onNext();
        }
    }

    public void setOnNextListener(OnNextListener listener) {
        this.onNextListener = listener;
    }

    public interface OnNextListener {
        void onNext();
    }
}
