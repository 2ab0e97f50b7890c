/*
 * Asks for a PIN in a modal dialog and hands it back to a target fragment by calling that
 * fragment's onActivityResult. show stores the caller's request code in the arguments and displays
 * the dialog. The dialog can be closed only through its OK or Cancel button, and onClick reports
 * either RESULT_OK with the trimmed PIN under PIN_KEY or RESULT_CANCELED with no data.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.utils.UiUtils;

public class PinDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Each key is prefixed with the class's simple name.
     */
    public static final String PIN_KEY = PinDialogFragment.class.getSimpleName() + "pin";

    private static final String REQUEST_CODE_KEY = PinDialogFragment.class.getSimpleName() + "request_code";
    private static final String DIALOG_TAG = "pin_dialog_tag";

    public static void show(Fragment targetFragment, int requestCode) {
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE_KEY, requestCode);

        PinDialogFragment pinDialogFragment = new PinDialogFragment();
        // The request code given to setTargetFragment is 0; the caller's code travels in the
        // arguments and is read back in onClick.
        pinDialogFragment.setTargetFragment(targetFragment, 0 /* request code*/);
        pinDialogFragment.setArguments(args);

        UiUtils.showFragmentDialog(targetFragment.getFragmentManager(), pinDialogFragment, DIALOG_TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is not cancelable, so the back key and touches outside it do not close it
        // without a button result.
        setCancelable(false);
        final View pinView = LayoutInflater.from(getActivity()).inflate(R.layout.krisflyer_input_pin_dialog_item, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.flightsearch_redemption_enter_pin_title)
                .setMessage(R.string.flightsearch_redemption_prompt)
                .setView(pinView)
                .setPositiveButton(R.string.common_ok, this)
                .setNegativeButton(R.string.common_cancel, this);

        AlertDialog dialog = builder.create();
        // Keeps the soft keyboard showing so the PIN can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is reported when this fragment is detached, has no activity or has lost its
        // target.
        if (!isAdded() || getActivity() == null || getTargetFragment() == null) {
            return;
        }

        int requestCode = getArguments().getInt(REQUEST_CODE_KEY);
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                getTargetFragment().onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                Intent data = new Intent();
                EditText pinEditText = (EditText) getDialog().findViewById(R.id.pin);
                // Whitespace around the entry is removed, and an empty entry is still reported
                // with RESULT_OK.
                String pin = pinEditText.getText().toString().trim();
                data.putExtra(PIN_KEY, pin);
                getTargetFragment().onActivityResult(requestCode, Activity.RESULT_OK, data);
                break;
        }
    }

}
