/*
 * Hosts a single HostedFragment in its own activity, described by a serializable
 * HostedFragment.Builder carried in the launching intent together with the theme that fragment
 * asks for. On creation it reuses a fragment the host already holds or builds a new one from the
 * builder, then registers that fragment as the back press listener.
 */
package com.ixrerex.android.silkair.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ixrerex.android.silkair.R;

public class DedicatedFragmentActivity extends FragmentHostActivity {

    private static final String FRAGMENT_BUILDER_KEY = "fragment_builder_key";

    @NonNull
    public static Intent intent(@NonNull Context context, @NonNull HostedFragment.Builder fragmentBuilder) {
        Intent intent = new Intent(context, DedicatedFragmentActivity.class);
        intent.putExtra(FRAGMENT_BUILDER_KEY, fragmentBuilder);
        // build() is called here only to read the fragment's activity theme; onCreate builds the
        // fragment again from the same builder.
        ThemedActivity.addTheme(intent, fragmentBuilder.build().getActivityTheme(context));
        return intent;
    }

    public static void start(@NonNull Context context, @NonNull HostedFragment.Builder fragmentBuilder) {
        context.startActivity(intent(context, fragmentBuilder));
    }

    public static void startForResult(@NonNull Fragment fragment, @NonNull HostedFragment.Builder fragmentBuilder, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), fragmentBuilder), requestCode);
    }

    public static void startForResult(@NonNull Activity activity, @NonNull HostedFragment.Builder fragmentBuilder, int requestCode) {
        activity.startActivityForResult(intent(activity, fragmentBuilder), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout_match_parent);
        enableHomeButtons();

        // A fragment found here is kept, so a recreated activity does not add a second copy; the
        // builder from the intent is used only when none is found.
        HostedFragment hostedFragment = retrieveHostedFragment();
        if (hostedFragment == null) {
            hostedFragment = ((HostedFragment.Builder) getIntent().getSerializableExtra(FRAGMENT_BUILDER_KEY)).build();
            updateHostedFragment(hostedFragment);
        }

        // Registered on every creation, including after recreation, so Back is offered to the
        // current hosted fragment.
        setOnBackPressedListener(hostedFragment);
    }

    @Override
    protected int getHostedFragmentContainerId() {
        return R.id.frame_layout;
    }

    @Override
    protected void onThemeChangeRelaunch(Intent intent) {

    }

    @Override
    protected void requestFinish() {
        finish();
    }

    @Override
    public HostedFragment retrieveHostedFragment() {
        return super.retrieveHostedFragment();
    }
}
