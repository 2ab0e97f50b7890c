/*
 * Dagger module that supplies a single shared KfPromptManager, built from the injected
 * LoginManager and SharedPreferences; it sits in the same package because that constructor is
 * package-private.
 */
package com.ixrerex.android.silkair.krisflyer.prompt;

import android.content.SharedPreferences;

import com.ixrerex.android.silkair.login.LoginManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PromptModule {

    @Provides
    @Singleton
    public KfPromptManager providePromptManager(LoginManager loginManager, SharedPreferences appPreferences) {
        return new KfPromptManager(loginManager, appPreferences);
    }
}
