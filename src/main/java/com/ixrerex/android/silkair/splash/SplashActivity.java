/*
 * Shows the splash layout and logs the screen open plus an app-open event for rating prompts.
 * After a delay set in resources, it replaces itself with either onboarding or the drawer.
 * Dependencies are injected at the very start of onCreate because every later step uses them. The
 * delayed switch is scheduled in onStart and canceled in onStop, so a user who leaves before the
 * delay ends is not moved on in the background; returning starts the full delay again.
 */
package com.ixrerex.android.silkair.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.analytics.OpenScreenEventBuilder;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Scheduler;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

public class SplashActivity extends AppCompatActivity {

  @Inject GtmManager gtmManager;
  @Inject RatingPromptManager ratingPromptManager;
  @Inject @Named("MAIN") Scheduler mainScheduler;

  private CompositeSubscription transitionSubscription;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SilkairApplication.appComponent(this).splashComponent().inject(this);
    getWindow().setBackgroundDrawable(null);

    ratingPromptManager.registerEvent(RatingPromptManager.EventType.OPEN_APP);

    setContentView(R.layout.splash_activity);

    gtmManager.track(new OpenScreenEventBuilder().screen(this));
  }

  @Override protected void onStart() {
    super.onStart();

    // A fresh composite is needed each time: once it is unsubscribed in onStop, a
    // CompositeSubscription unsubscribes anything added later, so reusing it would cancel the new
    // timer at once.
    transitionSubscription = new CompositeSubscription();

    transitionSubscription.add(mainScheduler.createWorker()
        .schedule(new Action0() {
          @Override public void call() {
            // Decided when the timer fires rather than in onCreate, so it reads the current
            // preference value.
            final boolean shouldStartOnBoarding = OnBoardingActivity.shouldStart(SplashActivity.this);
            startActivity(new Intent(SplashActivity.this, shouldStartOnBoarding ? OnBoardingActivity.class : DrawerActivity.class));
            finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
          }
        },
            getResources().getInteger(R.integer.splash_screen_delay_ms),
            TimeUnit.MILLISECONDS)
    );
  }

  @Override protected void onStop() {
    super.onStop();
    transitionSubscription.unsubscribe();
  }

}
