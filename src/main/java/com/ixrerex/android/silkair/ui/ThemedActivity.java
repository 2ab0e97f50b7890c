/*
 * Carries a style resource through the launching Intent so an activity can restart itself under a
 * new theme. addTheme stores the id, onCreate reads it and falls back to START_APP_THEME, and
 * relaunchWithTheme reuses the current Intent, lets the subclass adjust it in
 * onThemeChangeRelaunch, then finishes and restarts with a fade.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StyleRes;

import com.ixrerex.android.silkair.R;

public abstract class ThemedActivity extends ScreenOrientationActivity {

    private static final String CURRENT_THEME_KEY = "current_theme";
    @StyleRes public static final int START_APP_THEME = R.style.AppTheme;
    @StyleRes private int currentThemeRes;

    public static void addTheme(Intent intent, @StyleRes int themeRes) {
        intent.putExtra(CURRENT_THEME_KEY, themeRes);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        currentThemeRes = START_APP_THEME;
        if (extras != null && extras.containsKey(CURRENT_THEME_KEY)) {
            currentThemeRes = extras.getInt(CURRENT_THEME_KEY);
            // The extra is removed once read, so the theme id travels only with the launch that
            // carried it.
            getIntent().removeExtra(CURRENT_THEME_KEY);
        }
        setTheme(currentThemeRes);
    }

    protected abstract void onThemeChangeRelaunch(Intent intent);

    public void relaunchWithTheme(@StyleRes int newTheme) {
        final Intent intent = getIntent();
        addTheme(intent, newTheme);
        onThemeChangeRelaunch(intent);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @StyleRes public int getCurrentTheme() {
        return currentThemeRes;
    }
}
