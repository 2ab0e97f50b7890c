/*
 * Shows one reserve page. newInstance puts a ReservedPageInfo into the argument bundle, onCreate
 * reads it back, and onCreateView fills three text views with it. The data travels in the
 * arguments, so it is still present when the framework recreates the fragment.
 */
package com.ixrerex.android.silkair.krisflyer.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;

import java.text.NumberFormat;

public class ReserveFragment extends Fragment {
    private static final String ARG_PAGE_INFO = "page_info";

    private ReservedPageInfo pageInfo;

    /**
     * Create instances through this method. onCreate reads the arguments, and a fragment built
     * without them would make getArguments() return null.
     */
    public static ReserveFragment newInstance(ReservedPageInfo pageInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_INFO, pageInfo);

        final ReserveFragment reserveFragment = new ReserveFragment();
        reserveFragment.setArguments(args);
        return reserveFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lifecycle runs onCreate before onCreateView, so pageInfo is set by the time the
        // views are filled.
        this.pageInfo = (ReservedPageInfo) getArguments().getSerializable(ARG_PAGE_INFO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.krisflyer_dashboard_reserved_fragment, container, false);

        final TextView totalReserveValue = (TextView) view.findViewById(R.id.total_reserved_value);
        final TextView currentReserveValue = (TextView) view.findViewById(R.id.current_reserved_value);
        final TextView expiresDate = (TextView) view.findViewById(R.id.expires_in_value);

        // Both reserve values are grouped in the default locale, for example 12000 becomes
        // "12,000" in an English locale.
        totalReserveValue.setText(NumberFormat.getInstance().format(pageInfo.getTotalReservedValue()));
        currentReserveValue.setText(NumberFormat.getInstance().format(pageInfo.getCurrentReservedValue()));
        // Shown as stored, because the adapter already formatted the date.
        expiresDate.setText(pageInfo.getExpireDate());

        return view;
    }

}
