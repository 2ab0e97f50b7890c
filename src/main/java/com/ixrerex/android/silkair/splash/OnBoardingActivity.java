/*
 * Decides whether the welcome screen should appear, and once it is shown lets the user go straight
 * to the main drawer screen, sign in or register first, or open legal pages from the footer.
 * shouldStart combines a boolean resource with a per-version check against a value in default
 * shared preferences. That value is written only when the user leaves toward the drawer, so the
 * screen comes back on every launch until the user continues or completes a login. Login and
 * registration both open the same auth screen for a result under one request code.
 * onActivityResult finishes the exit only when that code returns RESULT_OK.
 */
package com.ixrerex.android.silkair.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.help.HelpWebActivity;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.widget.WhiteClickableSpan;
import com.ixrerex.android.silkair.utils.ContextUtils;
import com.ixrerex.android.silkair.utils.LocaleUtils;
import com.ixrerex.android.silkair.utils.UiUtils;

public class OnBoardingActivity extends ScreenOrientationActivity {

  /**
   * Preference key holding the app version for which onboarding was last completed.
   */
  private static final String ON_BOARDING_APP_VERSION_KEY = "on_boarding_activity_version_key";
  /**
   * Request code used by both the login and register launches; onActivityResult matches on it.
   */
  private static final int LOGIN_REQUEST_CODE = 1234;

  private GtmManager gtmManager;
  private LoginManager loginManager;

  /**
   * Both conditions must hold: the welcome screen is enabled in resources, and the stored version
   * differs from the running one. A first run, with nothing stored yet, counts as different.
   */
  public static boolean shouldStart(@NonNull final Context context) {
    return context.getResources().getBoolean(R.bool.show_welcome_screen)
        && !isSameAppVersion(context);
  }

  /**
   * Onboarding is supposed to be shown only once per app version
   *
   * @return true if same app version otherwise false
   */
  private static boolean isSameAppVersion(Context context) {
    final String storedAppVersion = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(ON_BOARDING_APP_VERSION_KEY, null);

    // A null stored value (nothing saved yet) compares unequal, so onboarding is due; any older
    // stored version string gives the same result.
    return ContextUtils.getAppVersion(context).equals(storedAppVersion);
  }

  /**
   * Keeps track of the current app version for future usage
   */
  private static void updateAppVersion(Context context) {
    // apply() writes to disk asynchronously, but the in-memory preferences hold the new value at
    // once, so a later shouldStart in the same process already reads it.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(ON_BOARDING_APP_VERSION_KEY, ContextUtils.getAppVersion(context))
        .apply();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Removes the window background so only the inflated layout draws.
    getWindow().setBackgroundDrawable(null);
    gtmManager = SilkairApplication.appComponent(this).gtmManager();
    loginManager = SilkairApplication.appComponent(this).loginManager();
    gtmManager.track(new OpenScreenEventBuilder().screen(this));
    setContentView(R.layout.onboarding_activity);
    // Both setup steps look up views from the layout, so they must follow setContentView.
    setupActionButtons();
    setupFooter();
  }

  private void setupActionButtons() {
    TextView continueBtn = (TextView) findViewById(R.id.continue_btn);
    // Signed-in users get only a plain continue action; the login/register panel is hidden and its
    // buttons get no listeners.
    if (loginManager.isLoggedIn()) {
      continueBtn.setText(R.string.onboarding_modal_action_continue);
      findViewById(R.id.login_register_btn_panel).setVisibility(View.GONE);
    } else {
      continueBtn.setText(R.string.onboarding_modal_action_continue_as_guest);
      findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Opens the auth screen for a result; a successful sign-in comes back through
          // onActivityResult.
          DedicatedFragmentActivity.startForResult(OnBoardingActivity.this, new AuthFragment.Builder(), LOGIN_REQUEST_CODE);
        }
      });
      findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Uses the same request code as login, so onActivityResult cannot tell the two apart;
          // only the initial tab differs.
          DedicatedFragmentActivity.startForResult(OnBoardingActivity.this, new AuthFragment.Builder().showRegistrationTab(), LOGIN_REQUEST_CODE);
        }
      });
    }

    continueBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Continuing, whether signed in or as a guest, marks this version as seen and fades to the
        // drawer.
        goToDrawerActivity(true);
      }
    });
  }

  private void setupFooter() {
    // Each phrase below is passed with a span to UiUtils.linkifyText, which makes that part of the
    // footer text clickable.
    String footerTextWithLinks = getString(R.string.onboarding_modal_footer_text_links);
    String privacyPolicy = getString(R.string.onboarding_modal_privacyPolicy);
    String termsAndConditions = getString(R.string.onboarding_modal_terms);
    String cookies = getString(R.string.onboarding_modal_cookies);

    SpannableString footerSpannable = new SpannableString(footerTextWithLinks);
    UiUtils.linkifyText(footerSpannable, privacyPolicy, createPrivacyPolicyClickableSpan());
    UiUtils.linkifyText(footerSpannable, termsAndConditions, createTermsAndConditionsClickableSpan());
    UiUtils.linkifyText(footerSpannable, cookies, createPrivacyPolicyClickableSpan());

    TextView footerLabel = (TextView) findViewById(R.id.footer_links);
    footerLabel.setText(footerSpannable);
    // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
    footerLabel.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A canceled or failed login leaves the user on this screen with no version recorded.
    if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      // No fade transition after a login, unlike the continue button.
      goToDrawerActivity(false);
    }
  }

  private void goToDrawerActivity(boolean withAnimation) {
    // Records the version before leaving, so the next shouldStart returns false for this app
    // version.
    updateAppVersion(this);
    Intent destinationIntent = DrawerActivity.intent(this);
    startActivity(destinationIntent);
    // finish removes onboarding from the back stack, so pressing back in the drawer does not
    // return here. overridePendingTransition is called after startActivity and finish so it
    // applies to this switch.
    finish();
    if (withAnimation) {
      overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
  }

  /**
   * Logs which link was clicked, then opens the URL in HelpWebActivity with titleResId as the page
   * title.
   */
  private void goToInformationPage(String link, int titleResId, ClickLink clickedLink) {
    gtmManager.track(new ClickEventBuilder().link(clickedLink));
    HelpWebActivity.start(this, titleResId, link, false, false);
  }

  private ClickableSpan createPrivacyPolicyClickableSpan() {
    return new WhiteClickableSpan() {
      @Override
      public void onClick(View widget) {
        // The privacy URL template is filled with the full locale, while the terms template below
        // gets only the language code.
        String privacyURL = String.format(getString(R.string.help_link_privacy_policy), LocaleUtils.getLocale());
        goToInformationPage(privacyURL, R.string.help_privacy_policy, ClickLink.HELP_PRIVACY_POLICY);
      }
    };
  }

  private ClickableSpan createTermsAndConditionsClickableSpan() {
    return new WhiteClickableSpan() {
      @Override
      public void onClick(View widget) {
        String termsAndConditionsURL = String.format(getString(R.string.help_link_app_terms), LocaleUtils.getLanguageCode());
        goToInformationPage(termsAndConditionsURL, R.string.help_app_terms_and_conditions, ClickLink.HELP_TERMS_AND_CONDITIONS);
      }
    };
  }
}
