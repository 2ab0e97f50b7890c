/*
 * Displays a booking-change web page in a TurboWebActivity and hides page elements after each page
 * finishes loading. start builds the shared WebActivity intent and points it at this class.
 * configureWebView keeps the superclass setup, then installs a client that runs the hiding
 * scripts.
 */
package com.ixrerex.android.silkair.mytrips;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;
import android.webkit.WebView;

import com.ixrerex.android.silkair.ui.web.TurboWebActivity;
import com.ixrerex.android.silkair.ui.web.WebActivity;

public class ChangeBookingTurboActivity extends TurboWebActivity {

  public static void start(Context context, @StringRes int titleRes, String address, boolean isPostRequest, boolean shouldShowLogo) {
    Intent intent = WebActivity.intent(context, titleRes, address, isPostRequest, shouldShowLogo);
    // WebActivity.intent targets WebActivity, so setClass redirects it here and leaves the title,
    // address, POST flag and logo extras in place.
    intent.setClass(context, ChangeBookingTurboActivity.class);
    context.startActivity(intent);
  }

  @Override
  @CallSuper
  protected void configureWebView(WebView webView) {
    super.configureWebView(webView);
    // Set after the superclass call so this client overrides any client set there.
    webView.setWebViewClient(new ChangeBookingWebClient());
  }

  protected class ChangeBookingWebClient extends ProgressWebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Each element is hidden by its own loadUrl call, so a selector that matches nothing fails
      // only its own script.
      view.loadUrl("javascript:(function(){document.querySelector('.header').style.display='none';})();");
      view.loadUrl("javascript:(function(){document.querySelector('.footer').style.display='none';})();");
      view.loadUrl("javascript:(function(){document.querySelector('.popup--cookie').style.display='none';})();");
      view.loadUrl("javascript:(function(){document.querySelector('.printETicket').style.display='none';})();");
      // Returns the view to the top once the header has been hidden.
      view.scrollTo(0, 0);
    }
  }
}
