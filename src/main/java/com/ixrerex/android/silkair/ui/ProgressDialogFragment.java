/*
 * Non-cancelable, untitled progress dialog that is shown and hidden through static helpers keyed
 * by one fragment tag. show looks up the tag in the given FragmentManager and adds a new instance
 * only when none is found, so repeated calls do not stack dialogs. dismiss hands the same tag to
 * the UiUtils helper.
 */
package com.ixrerex.android.silkair.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.utils.UiUtils;

public class ProgressDialogFragment extends DialogFragment {
    private static final String DIALOG_TAG = ProgressDialogFragment.class.getSimpleName();

    public static void show(FragmentManager fragmentManager) {
        Fragment progressDialogFragment = fragmentManager.findFragmentByTag(DIALOG_TAG);
        if (progressDialogFragment == null) {
            UiUtils.showFragmentDialog(fragmentManager, new ProgressDialogFragment(), DIALOG_TAG);
        }
    }

    public static void dismiss(FragmentManager fragmentManager) {
        UiUtils.dismissFragmentDialog(fragmentManager, DIALOG_TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and touches outside do not close the dialog, so callers close it through
        // dismiss.
        setCancelable(false);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero color is fully transparent, so only the progress_dialog layout shows, without the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.progress_dialog);
        return dialog;
    }
}
