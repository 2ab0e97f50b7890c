/*
 * Builds a standard alert dialog inside a DialogFragment from arguments packed by the nested
 * Builder, so the dialog can be rebuilt from those arguments when the fragment is recreated. The
 * Builder stores the title, the message or a custom layout, the button labels and cancelability in
 * a Bundle and can attach a target fragment; onCreateDialog reads that Bundle back. Button clicks
 * are reported as a ButtonType plus the fragment's tag, to the target fragment if one is set,
 * otherwise to the hosting activity when it implements AlertDialogListener.
 */
package com.ixrerex.android.silkair.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrerex.android.silkair.utils.UiUtils;

/**
 * Build with {@link Builder}. To receive dialog button clicks, set a target fragment with the builder
 * or host the dialog in an activity implementing {@link AlertDialogListener}.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by Builder.build and onCreateDialog; both sides must use the same key for
     * each value.
     */
    private static final String TITLE_ARG = "title";
    private static final String MESSAGE_ARG = "message";
    private static final String POSITIVE_BUTTON_ARG = "positive_button";
    private static final String NEGATIVE_BUTTON_ARG = "negative_button";
    private static final String CUSTOM_VIEW_ARG = "custom_view";
    private static final String CANCELABLE_ARG = "cancelable";

    public enum ButtonType {
        POSITIVE, NEGATIVE
    }

    public interface AlertDialogListener {
        void onDialogButtonClick(String tag, ButtonType buttonType);
    }


    /**
     * Expects the arguments written by Builder.build. A custom layout replaces the message, so a
     * message set together with a custom view is not shown, and a button is only added when its
     * label is non-null.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle dialogArguments = getArguments();

        // Builder always writes this flag, defaulting to true, so a dialog is cancelable unless
        // the caller turned it off.
        setCancelable(dialogArguments.getBoolean(CANCELABLE_ARG));
        builder.setTitle(dialogArguments.getString(TITLE_ARG));
        if (dialogArguments.containsKey(CUSTOM_VIEW_ARG)) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View customView = inflater.inflate(dialogArguments.getInt(CUSTOM_VIEW_ARG), null);
            builder.setView(customView);
        } else {
            builder.setMessage(dialogArguments.getString(MESSAGE_ARG));
        }

        String positiveButton = dialogArguments.getString(POSITIVE_BUTTON_ARG);
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, createOnClickListener(ButtonType.POSITIVE));
        }

        String negativeButton = dialogArguments.getString(NEGATIVE_BUTTON_ARG);
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, createOnClickListener(ButtonType.NEGATIVE));
        }

        return builder.create();
    }

    /**
     * Decides when the dialog is created whether any receiver exists, but resolves the receiver
     * again at click time: the target fragment wins, and the activity is called only while this
     * fragment is still added. With no receiver it returns null, and the button is still shown and
     * simply dismisses the dialog.
     */
    private DialogInterface.OnClickListener createOnClickListener(final ButtonType type) {
        boolean childFragmentListenerPresent = getTargetFragment() != null;
        boolean activityListenerPresent = getActivity() instanceof AlertDialogListener;
        final boolean listenerPresent = childFragmentListenerPresent || activityListenerPresent;
        if (!listenerPresent) {
            return null;// if activity nor target fragment implement callback, we won't be able to receive button clicks anyway
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getTargetFragment() != null) {
                    ((AlertDialogListener) getTargetFragment()).onDialogButtonClick(getTag(), type);
                } else if (isAdded()) {
                    ((AlertDialogListener) getActivity()).onDialogButtonClick(getTag(), type);
                }
            }
        };
    }

    public static class Builder {
        private String title;
        private String message;
        private String positiveButton;
        private String negativeButton;
        private Fragment targetFragment;
        /**
         * Zero means no custom layout; build writes the key only for non-zero ids, so
         * onCreateDialog tests for the key's presence.
         */
        private int customViewId;
        private boolean cancelable = true;

        public Builder() {
        }

        public Builder negativeButton(String text) {
            negativeButton = text;
            return this;
        }

        public Builder positiveButton(String text) {
            positiveButton = text;
            return this;
        }

        /**
         * Checking here means the cast to AlertDialogListener at click time cannot fail for a
         * target set through this builder.
         */
        public Builder targetFragment(Fragment fragment) {
            if (!(fragment instanceof AlertDialogListener)) {
                throw new IllegalArgumentException("Target fragment must implement " +
                        AlertDialogListener.class.getSimpleName() + " interface" +
                        " in order to receive events from alert dialog fragment");
            }
            targetFragment = fragment;
            return this;
        }

        public AlertDialogFragment.Builder message(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogFragment.Builder title(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogFragment.Builder customViewId(int viewId) {
            customViewId = viewId;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogFragment build() {
            Bundle args = new Bundle();
            args.putString(TITLE_ARG, title);
            args.putString(MESSAGE_ARG, message);
            args.putString(POSITIVE_BUTTON_ARG, positiveButton);
            args.putString(NEGATIVE_BUTTON_ARG, negativeButton);
            args.putBoolean(CANCELABLE_ARG, cancelable);

            if (customViewId != 0) {
                args.putInt(CUSTOM_VIEW_ARG, customViewId);
            }

            AlertDialogFragment dialogFragment = new AlertDialogFragment();
            dialogFragment.setArguments(args);
            if (targetFragment != null) {
                // The request code is not read anywhere in this class; clicks reach the target
                // through AlertDialogListener.
                dialogFragment.setTargetFragment(targetFragment, 0);
            }

            return dialogFragment;
        }

        /**
         * Builds a new fragment on each call and hands it, with the given tag, to
         * UiUtils.showFragmentDialog.
         */
        public void show(FragmentManager fm, String tag) {
            UiUtils.showFragmentDialog(fm, build(), tag);
        }
    }
}
