/*
 * Builds one seat product's page from a SeatInfo carried in the fragment's arguments: newInstance
 * stores it under SEAT_INFO_ARG, and onCreateView reads it back, sets the description text and
 * loads the image with the app's Picasso instance.
 */
package com.ixrerex.android.silkair.seats.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.seats.SeatInfo;
import com.ixrerex.android.silkair.ui.widget.PicassoInjection;

/**
 * One tab of SeatInfoFragment: the seat product's picture and description.
 */
public class SeatDetailsFragment extends Fragment {

    private static final String SEAT_INFO_ARG = "seatInfo";

    /**
     * Passing the SeatInfo through the arguments lets the platform rebuild the fragment with it
     * after recreation; SeatInfo is Serializable for this.
     */
    public static SeatDetailsFragment newInstance(SeatInfo seatInfo) {
        Bundle args = new Bundle();
        args.putSerializable(SEAT_INFO_ARG, seatInfo);
        SeatDetailsFragment fragment = new SeatDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be made by newInstance, because the arguments and the SeatInfo in them
        // are used here without a null check.
        SeatInfo seatInfo = (SeatInfo) getArguments().getSerializable(SEAT_INFO_ARG);
        View view = inflater.inflate(R.layout.seat_details_fragment, container, false);

        ((TextView) view.findViewById(R.id.seat_details_description)).setText(seatInfo.getDescription());
        ImageView imageView = (ImageView) view.findViewById(R.id.seat_details_image);
        // A product without a picture shows its description only.
        if (TextUtils.isEmpty(seatInfo.getImagePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            // Picasso loads the image in the background and sets it on the view when it arrives,
            // so the view can show empty at first.
            PicassoInjection.picasso(SilkairApplication.appComponent(getActivity())).load(seatInfo.getImagePath()).into(imageView);
        }
        return view;
    }
}
