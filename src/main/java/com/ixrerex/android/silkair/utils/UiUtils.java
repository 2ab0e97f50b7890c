/*
 * Static helpers used by the screens: they measure text, recolor the SearchView, add and remove
 * dialog fragments, show a toast for failed requests, hide the keyboard, add link spans and remove
 * layout listeners. None of them keep any state.
 */
package com.ixrerex.android.silkair.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerex.android.silkair.R;

public final class UiUtils {

    private UiUtils() {
    }

    public static int calculateTextWidth(String text, TextPaint paint) {
        // measureText returns the advance width as a float, and rounding up means a width of 10.2
        // reserves 11px.
        return (int) Math.ceil(paint.measureText(text));
    }

    public static int calculateTextHeight(String text, TextPaint paint) {
        Rect bounds = new Rect();
        // getTextBounds measures only the glyphs actually drawn, so "ace" comes out shorter than
        // "Ag".
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    public static void changeSearchViewTextColor(SearchView searchView, int color) {
        // Finds AppCompat's own text field by id; when the layout lacks it, nothing changes.
        TextView text = (TextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        if (text != null) {
            text.setTextColor(color);
            text.setHintTextColor(color);
        }
    }

    /**
     * Adds the dialog even after the state was saved, so a late result can still show it.
     */
    public static void showFragmentDialog(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        // The add is only queued, not done at once; dismissFragmentDialog runs pending
        // transactions first so it can find a dialog added here.
        fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Dismisses the dialog with this tag, also one whose adding is still pending.
     */
    public static void dismissFragmentDialog(FragmentManager fragmentManager, String tag) {
        try {
            // Running pending transactions lets findFragmentByTag see a dialog whose add was only
            // queued.
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Already inside a transaction: what is pending is not added yet either way.
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Also false for null, and a fragment with this tag that is not a dialog is left alone.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static int getScreenWidth(Context context) {
        // Pixel width of the current display metrics, which changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Tells the user a request failed: the offline message without a network, else the server
     * error.
     */
    public static void handleError(Activity activity) {
        // Shows nothing for a null or finishing activity, where a toast would have no screen to
        // belong to.
        if (activity != null && !activity.isFinishing()) {
            // A connected network means the server failed; no network means the offline message is
            // shown.
            int message = IOUtils.isNetworkAvailable(activity) ? R.string.common_server_error : R.string.common_offline_error;
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token the input manager
        // needs.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Makes the first occurrence of linkText in the text clickable; nothing happens when it isn't
     * there.
     */
    public static void linkifyText(SpannableString text, String linkText, ClickableSpan span) {
        // Plain text search, so only the first match is linked. An empty linkText would match at
        // index 0, which is why the length is checked below.
        int start = text.toString().indexOf(linkText);
        if (start >= 0 && !linkText.isEmpty()) {
            text.setSpan(span, start, start + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener, ViewTreeObserver observer) {
        // Removing from an observer that is no longer alive throws, so a dead observer is skipped.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    public static void setBoldTypeFace(TextView textView) {
        // Keeps the current font family and makes it bold.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }
}
