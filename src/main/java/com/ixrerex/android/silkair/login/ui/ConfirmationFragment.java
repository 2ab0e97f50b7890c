/*
 * Shows the result of a completed registration: a welcome line with title and last name, the new
 * kf number, and a button that finishes the screen. The Builder packs the three strings into
 * arguments, onCreate reads them back, and onCreateContentView formats them into string resources.
 * Because the values live in the arguments, they are still there when the fragment is recreated.
 */
package com.ixrerex.android.silkair.login.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;

public class ConfirmationFragment extends HostedFragment {

    private static final String TITLE_ARG = "title";
    private static final String LAST_NAME_ARG = "last_name";
    private static final String KF_NUMBER_ARG = "kf_number";

    private String title;
    private String lastName;
    private String kfNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastName = getArguments().getString(LAST_NAME_ARG);
        title = getArguments().getString(TITLE_ARG);
        kfNumber = getArguments().getString(KF_NUMBER_ARG);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // The welcome name joins title and lastName with a space, so "Mr" and "Tan" give "Mr Tan",
        // and a null part prints as "null"; each text goes into a format placeholder of its string
        // resource.
        View view = inflater.inflate(R.layout.registration_confirmation_fragment, container, false);
        ((TextView) view.findViewById(R.id.welcome_tv)).setText(getString(R.string.first_enrolment_confirmation_wellcome, title + " " + lastName));
        ((TextView) view.findViewById(R.id.kfnum_tv)).setText(getString(R.string.first_enrolment_confirmation_flyer_number, kfNumber));
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setting an activity result, unlike the login path in
                // AuthFragment.
                requestFinish();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts from a fresh ConfigBuilder instead of copying getActivityConfig, so earlier
        // activity settings are not carried over.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder()
                .recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.first_enrolment_confirmation_title))
                .build());
    }

    public static class Builder extends HostedFragment.Builder {

        private String kfNumber;
        private String lastName;
        private String title;

        /**
         * The parameters come in the order kfNumber, title, lastName; swapping title and lastName
         * still compiles but swaps them in the welcome line.
         */
        public Builder(String kfNumber, String title, String lastName) {
            this.kfNumber = kfNumber;
            this.title = title;
            this.lastName = lastName;
        }

        @Override
        public HostedFragment build() {
            Bundle args = new Bundle();
            args.putString(KF_NUMBER_ARG, kfNumber);
            args.putString(LAST_NAME_ARG, lastName);
            args.putString(TITLE_ARG, title);
            ConfirmationFragment fragment = new ConfirmationFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
