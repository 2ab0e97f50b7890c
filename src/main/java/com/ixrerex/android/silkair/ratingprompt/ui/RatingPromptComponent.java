/*
 * Shows a four-choice rating prompt when an activity starts, but only if the rating manager says
 * the conditions are met. RatingPromptComponent's onStart asks
 * ratingPromptManager.shouldShowRatingPrompt and adds RatingPromptDialog under a fixed tag. The
 * dialog then injects its own gtmManager and ratingPromptManager in onCreate. Each choice logs an
 * event and then does one of three things: stops further prompts and opens a follow-up screen (the
 * positive page or the feedback web page), resets the prompt rules, or just stops prompts.
 */
package com.ixrerex.android.silkair.ratingprompt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.analytics.RatingPromptEventBuilder;
import com.ixrerex.android.silkair.feedback.FeedbackWebActivity;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;
import com.ixrerex.android.silkair.ui.ComponentsFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.utils.UiUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RatingPromptComponent extends ComponentsFragment.Component {

    /**
     * Tag used both to add the dialog and to look it up again, so both calls must use this same
     * value for the duplicate check in onStart to work.
     */
    public static final String DIALOG_TAG = RatingPromptDialog.class.getSimpleName();

    private RatingPromptManager ratingPromptManager;

    @Inject
    RatingPromptComponent(RatingPromptManager ratingPromptManager){
        this.ratingPromptManager = ratingPromptManager;
    }

    @Override
    public void onStart(@NonNull Activity activity) {
        // show dialog fragment if the conditions are met
        if(ratingPromptManager.shouldShowRatingPrompt()) {
            // The cast means onStart only works with a FragmentActivity; any other Activity throws
            // ClassCastException here.
            FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
            // check if this dialog fragment is present to avoid two instances of it in case 'activity' is recreated
            Fragment ratingPromptDialog = fragmentManager.findFragmentByTag(DIALOG_TAG);
            if(ratingPromptDialog == null) {
                // A new dialog is created only when none is registered under DIALOG_TAG, so a
                // dialog the fragment manager restored after recreation is kept as the single
                // instance.
                UiUtils.showFragmentDialog(fragmentManager, new RatingPromptDialog(), DIALOG_TAG);
            }
        }
    }

    public static class RatingPromptDialog extends DialogFragment {

        /**
         * The order here sets both the order of the list items and how a tapped position maps back
         * to a choice: which 0 is rate_greatApp and which 3 is rate_dontAskAgain. Reordering moves
         * both together, and a new entry needs a matching case in onClick or it falls through to
         * default.
         */
        private static final int[] BUTTON_TITLES_RES = new int[]{
                R.string.rate_greatApp,
                R.string.rate_couldBeBetter,
                R.string.rate_askMeLater,
                R.string.rate_dontAskAgain,
        };

        @Inject GtmManager gtmManager;
        @Inject RatingPromptManager ratingPromptManager;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Injection has to run before the fields are used; the very next step reads
            // gtmManager, so this line must stay first after super.onCreate.
            SilkairApplication.appComponent(getActivity()).ratingPromptComponent().inject(this);
            // The open-screen event is tracked only on a fresh creation; when the dialog is
            // recreated with saved state, the event is not sent a second time.
            if(savedInstanceState == null){
                gtmManager.track(new OpenScreenEventBuilder().screen(this));
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.rate_message);
            builder.setItems(getButtonTitles(), createOnClickListener());
            // Because the dialog cannot be cancelled, back presses and outside taps do not close
            // it, so it closes only when the user picks one of the four items.
            setCancelable(false);
            return builder.create();
        }

        private CharSequence[] getButtonTitles() {
            // One title per resource id at the same index, which keeps the shown list aligned with
            // BUTTON_TITLES_RES.
            CharSequence[] buttonTitles = new String[BUTTON_TITLES_RES.length];
            for(int i=0;i<BUTTON_TITLES_RES.length;i++){
                buttonTitles[i] = getString(BUTTON_TITLES_RES[i]);
            }
            return buttonTitles;
        }

        private DialogInterface.OnClickListener createOnClickListener() {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped list position; looking it up in BUTTON_TITLES_RES turns
                    // it into a resource id, so each case matches a choice rather than a position.
                    switch (BUTTON_TITLES_RES[which]){
                        case R.string.rate_greatApp:
                            // rate app. Don't show again
                            ratingPromptManager.cancelRatingTracking();
                            gtmManager.track(new RatingPromptEventBuilder().ratingBuilder("Positive response"));
                            // Hands the positive screen's builder to DedicatedFragmentActivity,
                            // which shows RatingPromptPositiveFragment.
                            DedicatedFragmentActivity.start(getActivity(), new RatingPromptPositiveFragment.Builder());
                            break;
                        case R.string.rate_couldBeBetter:
                            // provide feedback. Don't show again
                            ratingPromptManager.cancelRatingTracking();
                            gtmManager.track(new RatingPromptEventBuilder().ratingBuilder("Negative response"));
                            FeedbackWebActivity.start(getActivity(),
                                    R.string.feedback_feedback,
                                    getString(R.string.feedback_mweb_url), false, true);
                            break;
                        case R.string.rate_askMeLater:
                            // reset rules
                            ratingPromptManager.resetRules();
                            gtmManager.track(new RatingPromptEventBuilder().ratingBuilder("Remind later"));
                            break;
                        case R.string.rate_dontAskAgain:
                            // Don't show again
                            ratingPromptManager.cancelRatingTracking();
                            gtmManager.track(new RatingPromptEventBuilder().ratingBuilder("Don't prompt again"));
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }
}
