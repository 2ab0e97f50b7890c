/*
 * Shows a small untitled dialog with two sort choices, "recommended first" and "price first", and
 * marks the active one with a check icon. The caller passes the current FilterType and a target
 * fragment through newInstance. The filter is stored in the arguments bundle and read back in
 * onCreate, before onCreateView uses it to place the check mark. A tap marks the chosen row,
 * reports the choice to the target fragment through OnFilterSelected and closes the dialog.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;

public class FareDealsSortDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the current filter and onCreate reads it back.
     */
    private static final String SORTED_FILTER_ARG = "sortedFilterArg";
    private TextView recommendedTextView;
    private TextView priceTextView;
    private FilterType sortedFilter;

    /**
     * The enum is stored with putSerializable, so it survives the fragment being recreated. The
     * target fragment is registered with request code 0 and must implement OnFilterSelected,
     * because onClick casts it without a check.
     */
    public static FareDealsSortDialogFragment newInstance(FilterType sortedFilter,
                                                          Fragment targetFragmet) {
        Bundle args = new Bundle();
        FareDealsSortDialogFragment fragment = new FareDealsSortDialogFragment();
        args.putSerializable(SORTED_FILTER_ARG, sortedFilter);
        fragment.setArguments(args);
        fragment.setTargetFragment(targetFragmet, 0);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortedFilter = (FilterType) getArguments().getSerializable(SORTED_FILTER_ARG);
        // Screen tracking runs only on a first creation; when the fragment is restored with saved
        // state, the open-screen event is not sent again.
        if (savedInstanceState == null) {
            SilkairApplication.appComponent(getActivity())
                    .gtmManager()
                    .track(new OpenScreenEventBuilder().screen(this));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.faredeals_sort_dialog_fragment,
                container,
                false);
        recommendedTextView = (TextView) dialogView.findViewById(R.id.recommended_first);
        priceTextView = (TextView) dialogView.findViewById(R.id.price_first);
        recommendedTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        // Needs sortedFilter set by onCreate; a switch on a null enum throws, so newInstance must
        // be given a non-null filter.
        markSelectedFilter(sortedFilter);
        return dialogView;
    }

    @Override
    public void onClick(View view) {
        // The cast happens on every tap, so a target that does not implement OnFilterSelected
        // throws ClassCastException here.
        OnFilterSelected filterSelection = (OnFilterSelected) getTargetFragment();
        switch (view.getId()) {
            case R.id.price_first:
                markSelectedFilter(FilterType.PRICE);
                filterSelection.onFilterSelected(FilterType.PRICE);
                break;
            // Any view other than the price row counts as the recommended choice. In practice the
            // only other view with this listener is the recommended row.
            default:
                markSelectedFilter(FilterType.RECOMMENDED);
                filterSelection.onFilterSelected(FilterType.RECOMMENDED);
                break;
            }
        // Dismissing straight after the callback means the check mark just set is only briefly
        // visible.
        dismiss();
    }

    /**
     * Only puts the check drawable in the right-hand slot of the chosen row and never clears the
     * other row. It relies on the dialog being freshly inflated, with no row already checked.
     */
    private void markSelectedFilter(FilterType filterType) {
        switch (filterType) {
            case PRICE:
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                break;
            default:
                recommendedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar so only the inflated layout is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public interface OnFilterSelected {
        void onFilterSelected(FilterType filterType);
    }

    public enum FilterType {
        RECOMMENDED,
        PRICE
    }


}
