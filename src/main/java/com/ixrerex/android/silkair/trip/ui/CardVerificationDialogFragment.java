/*
 * Shows a full-width dialog without a title that holds two underlined text links for card
 * verification help. Tapping a link logs a click event through the analytics tracker and opens
 * either the FAQ categories screen or the Contact Us screen in a dedicated fragment activity.
 * Android's lifecycle fixes the order of the steps: onCreate obtains the tracker, onCreateDialog
 * removes the title, onCreateView inflates and wires the links, and onStart sizes the window.
 * show() is the entry point and adds a new instance tagged with the class name.
 */
package com.ixrerex.android.silkair.trip.ui;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.contactus.ui.ContactUsFragment;
import com.ixrerex.android.silkair.faq.ui.FaqCategoriesFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.utils.UiUtils;

public class CardVerificationDialogFragment extends DialogFragment
        implements View.OnClickListener {
    public static void show(FragmentManager fragmentManager) {
        // The fully qualified class name is the fragment tag, so every call uses the same tag.
        UiUtils.showFragmentDialog(fragmentManager, new CardVerificationDialogFragment(),
                CardVerificationDialogFragment.class.getName());
    }

    /**
     * Set in onCreate, which runs before the view exists, so onClick can use it without a null
     * check.
     */
    private GtmManager gtmManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gtmManager = SilkairApplication.appComponent(getActivity()).gtmManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here because the DialogFragment places the returned view into
        // its dialog itself.
        View dialogView =  inflater.inflate(R.layout.card_verification_dialog_fragment, container, false);
        final TextView faq = (TextView) dialogView.findViewById(R.id.card_verification_faq);
        // Link movement lets any link spans in the text react to touches, while the click listener
        // handles taps on the whole view for tracking and navigation.
        faq.setMovementMethod(LinkMovementMethod.getInstance());
        // The underline flag is ORed into the existing flags so the other paint flags stay set.
        faq.setPaintFlags(faq.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        faq.setOnClickListener(this);

        final TextView contact = (TextView) dialogView.findViewById(R.id.card_verification_contact);
        contact.setMovementMethod(LinkMovementMethod.getInstance());
        contact.setPaintFlags(contact.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        contact.setOnClickListener(this);

        return dialogView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, and the content
        // view is only attached after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        // Modifying Dialog window properties has to be done in onStart
        super.onStart();

        // getDialog() returns null when the fragment is not being shown as a dialog, so the window
        // is only touched when a dialog exists.
        Dialog dialog = getDialog();
        if( dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // MATCH_PARENT stretches the dialog across the screen width, and WRAP_CONTENT keeps
            // its height fitted to the text and links.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch logs the click before starting the target screen, and the dialog is not
        // dismissed here, so it remains open behind the new activity.
        switch (view.getId()) {
            case R.id.card_verification_faq:
                gtmManager.track(new ClickEventBuilder().link(ClickLink.CARD_VERIFICATION_FAQ));
                DedicatedFragmentActivity.start(getActivity(), new FaqCategoriesFragment.Builder());
                break;
            case R.id.card_verification_contact:
                gtmManager.track(new ClickEventBuilder().link(ClickLink.CARD_VERIFICATION_CONTACT_US));
                DedicatedFragmentActivity.start(getActivity(), new ContactUsFragment.Builder());
                break;
            default:
                break;
        }
    }
}
