/*
 * Shows an untitled dialog at the bottom of the screen that lists every SearchCabinClass value and
 * reports the tapped one to the target fragment. show packs the current cabin and the redemption
 * flag into arguments, and onCreate reads them back. onCreateView builds one row per cabin, each
 * followed by a divider, and marks the current cabin with a check icon. A tap calls
 * OnCabinSelected on the target fragment and then dismisses the dialog.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.searchflights.SearchCabinClass;
import com.ixrerex.android.silkair.utils.UiUtils;

public class CabinClassSelectionDialogFragment extends DialogFragment {

    private static final String TAG = CabinClassSelectionDialogFragment.class.getSimpleName();

    private static final String SELECTED_CABIN_ARG = "selectedCabin";
    private static final String IS_REDEMPTION_BOOKING_ARG = "isRedemptionBooking";

    private SearchCabinClass selectedCabin;
    private boolean isRedemptionBooking;

    /**
     * Target fragments must implement this, because the click handler casts to it without
     * checking.
     */
    public interface OnCabinSelected {
        void onCabinSelected(SearchCabinClass selectedCabin);
    }

    /**
     * Values go into arguments so that they survive fragment recreation; the target fragment is
     * attached with request code 0.
     */
    public static void show(FragmentManager fragmentManager, Fragment targetFragment, SearchCabinClass selectedCabin, boolean isRedemptionBooking) {
        Bundle args = new Bundle();
        args.putSerializable(SELECTED_CABIN_ARG, selectedCabin);
        args.putBoolean(IS_REDEMPTION_BOOKING_ARG, isRedemptionBooking);

        CabinClassSelectionDialogFragment fragment = new CabinClassSelectionDialogFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(targetFragment, 0);

        UiUtils.showFragmentDialog(fragmentManager, fragment, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRedemptionBooking = getArguments().getBoolean(IS_REDEMPTION_BOOKING_ARG);
        selectedCabin = (SearchCabinClass) getArguments().getSerializable(SELECTED_CABIN_ARG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout cabinClassSelectionContainer = new LinearLayout(getContext());
        cabinClassSelectionContainer.setOrientation(LinearLayout.VERTICAL);
        cabinClassSelectionContainer.setBackgroundColor(getResources().getColor(android.R.color.white));

        // Rows follow the order of values(), and a divider follows each row, including the last
        // one.
        for (SearchCabinClass cabinClass : SearchCabinClass.values()) {
            cabinClassSelectionContainer.addView(buildCabinClassSelectionTextView(cabinClass));
            cabinClassSelectionContainer.addView(buildDivider());
        }

        return cabinClassSelectionContainer;
    }

    private TextView buildCabinClassSelectionTextView(SearchCabinClass cabinClass) {
        TextView cabinItem = new TextView(getContext());
        cabinItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) getResources().getDimension(R.dimen.padding_medium);
        cabinItem.setPadding(padding, padding, padding, padding);
        cabinItem.setTag(cabinClass);
        // Redemption bookings show a different label resource for the same cabin.
        cabinItem.setText(isRedemptionBooking ? cabinClass.getRedemptionDescriptionRes() : cabinClass.getDescriptionRes());
        // The cabin is read back from the view tag set above. The cast throws if the target
        // fragment does not implement OnCabinSelected.
        cabinItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnCabinSelected) getTargetFragment()).onCabinSelected((SearchCabinClass) view.getTag());
                dismiss();
            }
        });

        // Compared by reference; a null selectedCabin leaves every row unmarked.
        if (selectedCabin == cabinItem.getTag()) {
            cabinItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        }

        return cabinItem;
    }

    private View buildDivider() {
        View divider = new View(getContext());
        // The divider height reuses the calendar dialog's divider dimension.
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.cal_dialog_divider_thickness)));
        divider.setBackgroundColor(getResources().getColor(R.color.grey_light));

        return divider;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window at the bottom of the screen, centred horizontally, after the title
        // bar was removed above.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);

        return dialog;
    }
}
