/*
 * Supplies a fragment component whose layout and content view stub come from banner resources, and
 * lets callers show or hide the banner's shadow view, which is looked up after inflation.
 */
package com.ixrerex.android.silkair.login.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.ComponentsFragment;

import javax.inject.Inject;

public class ProfileBannerComponent extends ComponentsFragment.Component {

    private View shadowView;

    @Inject
    public ProfileBannerComponent() {
    }

    @Override
    protected int layoutResId() {
        return R.layout.profile_banner_component;
    }

    @Override
    protected int contentViewStubResId() {
        return R.id.banner_content_view_stub;
    }

    @Override
    protected void onViewInflated(@NonNull View componentView) {
        shadowView = componentView.findViewById(R.id.banner_shadow);
    }

    /**
     * Valid only after onViewInflated has stored shadowView, since the field is null before then;
     * GONE also removes the shadow from layout, not just from sight.
     */
    public void setBannerShadowVisible(boolean visible) {
        shadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
