/*
 * Decides whether to show the register prompt from two inputs: a stored opt-out flag and the login
 * state. Once doNotShowPrompt has run, shouldShowRegisterPrompt returns false even for a
 * logged-out user.
 */
package com.ixrerex.android.silkair.krisflyer.prompt;

import android.content.SharedPreferences;

import com.ixrerex.android.silkair.login.LoginManager;

public class KfPromptManager {

    private static final String DO_NOT_SHOW_PROMPT_KEY = "do_not_show_kf_prompt";

    private LoginManager loginManager;
    private SharedPreferences sharedPreferences;

    KfPromptManager(LoginManager loginManager, SharedPreferences sharedPreferences) {
        this.loginManager = loginManager;
        this.sharedPreferences = sharedPreferences;
    }

    public boolean shouldShowRegisterPrompt() {
        boolean wasDisabled = sharedPreferences.getBoolean(DO_NOT_SHOW_PROMPT_KEY, false);
        return !wasDisabled && !loginManager.isLoggedIn();
    }

    public void doNotShowPrompt() {
        // apply() writes to disk in the background, but the in-memory preferences hold true at
        // once, so the very next check already returns false.
        sharedPreferences.edit().putBoolean(DO_NOT_SHOW_PROMPT_KEY, true).apply();
    }
}
