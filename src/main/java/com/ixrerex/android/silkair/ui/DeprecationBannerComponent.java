/*
 * Shows a banner above a fragment's content inside ComponentsFragment, with a message whose link
 * text opens a localized web page in a viewing app. onViewInflated keeps the banner's text view
 * while the fragment view is built, and onActivityCreated, which ComponentsFragment calls later,
 * fills it in, so the text view is set before it is used.
 */
package com.ixrerex.android.silkair.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.BoldClickableSpan;
import com.ixrerex.android.silkair.utils.LocaleUtils;
import com.ixrerex.android.silkair.utils.UiUtils;

import javax.inject.Inject;

public class DeprecationBannerComponent extends ComponentsFragment.Component {

    private Context context;
    private TextView textView;

    @Inject
    DeprecationBannerComponent(Context context) {
        this.context = context;
    }

    @Override
    protected int layoutResId() {
        return R.layout.deprecation_banner_component;
    }

    @Override
    protected void onViewInflated(@NonNull View componentView) {
        textView = ((TextView) componentView.findViewById(R.id.textView));
    }

    @Override
    protected int contentViewStubResId() {
        // The fragment's own content is inflated into this stub inside the banner layout.
        return R.id.banner_content_view_stub;
    }

    @Override
    protected void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        SpannableString spannableString = new SpannableString(context.getString(R.string.deprecation_banner_message));
        // The locale chosen by getLocaleParam is formatted into the URL string resource.
        final String url = context.getString(R.string.turbo_deprecation_url, getLocaleParam());
        UiUtils.linkifyText(spannableString, context.getString(R.string.deprecation_banner_link), new BoldClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

                //if the plain start fails, retry it as a new task
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, which is why the retry sets it; setFlags replaces
                    // any flags already on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The language codes "zh" or "cn", in any case, give "zh_CN"; every other language gives
     * "en_UK".
     */
    private String getLocaleParam() {
        return ("zh".equalsIgnoreCase(LocaleUtils.getLanguageCode()) ||
                "cn".equalsIgnoreCase(LocaleUtils.getLanguageCode())
        ) ? "zh_CN" : "en_UK";
    }
}
