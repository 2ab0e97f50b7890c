/*
 * A footer for the trips list whose wording depends on login state at construction. Every
 * constructor calls init. When logged in, init shows a fixed string resource. Otherwise it joins
 * three string resources with spaces and makes the login word a clickable span that forwards taps
 * to the registered OnLoginClickListener. The text is set once and does not change if login state
 * changes later.
 */
package com.ixrerex.android.silkair.mytrips;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.ui.widget.BoldClickableSpan;
import com.ixrerex.android.silkair.utils.StringUtils;
import com.ixrerex.android.silkair.utils.UiUtils;

public class NotLoggedInTextView extends TextView {

  private OnLoginClickListener loginClickListener;
  /**
   * The listener is read at click time, so one set after construction still receives taps; with
   * none set, taps do nothing.
   */
  private ClickableSpan loginSpan = new BoldClickableSpan() {
    @Override
    public void onClick(View view) {
      if (null != loginClickListener) {
        loginClickListener.onLoginButtonClick();
      }
    }
  };

  public NotLoggedInTextView(Context context) {
    super(context);
    init();
  }

  public NotLoggedInTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NotLoggedInTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    LoginManager loginManager = SilkairApplication.appComponent(getContext()).loginManager();
    // Login state is checked once here and only decides which text is shown.
    setText(loginManager.isLoggedIn() ? getContext().getString(R.string.mytrips_list_bottom_addText) : getNotLoggedInFooterString());
    // LinkMovementMethod lets the ClickableSpan receive taps; without it the login word is not
    // clickable.
    setMovementMethod(LinkMovementMethod.getInstance());
  }

  private SpannableString getNotLoggedInFooterString() {
    String please = getContext().getString(R.string.mytrips_list_bottom_pleaseWord);
    String logIn = getContext().getString(R.string.mytrips_list_bottom_loginWord);
    String toAdd = getContext().getString(R.string.mytrips_list_bottom_footerWord);

    // The three words are joined with single spaces, in the order please, log in, then the footer
    // word.
    String footerText = StringUtils.join(" ", please, logIn, toAdd);
    SpannableString span = new SpannableString(footerText);

    // Attaches loginSpan to the login word within the joined text, so only that word reacts to
    // taps.
    UiUtils.linkifyText(span, logIn, loginSpan);

    return span;
  }

  public void setLoginClickListener(OnLoginClickListener loginClickListener) {
    this.loginClickListener = loginClickListener;
  }

  /**
   * Implemented by whoever should open the login screen when the login word is tapped.
   */
  public interface OnLoginClickListener {

    void onLoginButtonClick();
  }
}
