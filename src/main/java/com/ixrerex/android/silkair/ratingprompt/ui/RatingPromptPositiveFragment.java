/*
 * Screen shown after a positive answer to the rating prompt. It inflates great_app_activity, which
 * holds a button that opens the app's store page through a market URI. It also holds a footer text
 * whose feedback word is turned into a bold tappable link to the feedback web page.
 * onCreateContentView wires the views, onActivityCreated configures the host activity, and the
 * nested Builder is what the rating dialog passes to DedicatedFragmentActivity.start.
 */
package com.ixrerex.android.silkair.ratingprompt.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.feedback.FeedbackWebActivity;
import com.ixrerex.android.silkair.ui.FragmentHostActivity;
import com.ixrerex.android.silkair.ui.HostedFragment;
import com.ixrerex.android.silkair.ui.widget.BoldClickableSpan;
import com.ixrerex.android.silkair.utils.UiUtils;

public class RatingPromptPositiveFragment extends HostedFragment {

    public static final String DIALOG_TAG = RatingPromptPositiveFragment.class.getSimpleName();

    private TextView anyOtherFeedBackTextView;

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.great_app_activity, container, false);

        Button rateAppButton = (Button) view.findViewById(R.id.rate_app_button);
        // Kept in a field because setupFeedbackButton reads it, so it must be assigned before that
        // call.
        anyOtherFeedBackTextView = (TextView) view.findViewById(R.id.any_other_feedback_text);

        setupFeedbackButton();

        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                        PLAY_STORE_LINK + getActivity().getPackageName())));
            }
        });
        return view;
    }

    private void setupFeedbackButton() {
        // Wraps the text as laid out in the view so a span can be attached, then the spanned copy
        // is set back on the view.
        SpannableString feedbackString = new SpannableString(anyOtherFeedBackTextView.getText());
        ClickableSpan clickableSpan = new BoldClickableSpan() {
            @Override
            public void onClick(View widget) {
                FeedbackWebActivity.start(getActivity(), R.string.feedback_feedback, getString(R.string.feedback_mweb_url), false, true);
            }
        };

        // The word to turn into a link comes from rate_screen_footer_feedback_word and is handed,
        // with the click span, to UiUtils.linkifyText.
        UiUtils.linkifyText(feedbackString, getResources().getString(R.string.rate_screen_footer_feedback_word), clickableSpan);
        anyOtherFeedBackTextView.setText(feedbackString);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
        // feedback link would not respond.
        anyOtherFeedBackTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the host activity not to recreate on configuration changes and uses the
        // common_cancel string as the action bar title.
        setActivityConfig(new FragmentHostActivity.ConfigBuilder().recreateOnConfigurationChanges(false)
                .actionBarTitle(getString(R.string.common_cancel))
                .build());
    }

    private static final String PLAY_STORE_LINK  = "market://details?id=";

    public static class Builder extends HostedFragment.Builder {

        private static final long serialVersionUID = -51821388928940434L;

        /**
         * Each call returns a new fragment with no arguments set.
         */
        @Override
        public HostedFragment build() {
            return new RatingPromptPositiveFragment();
        }
    }
}
