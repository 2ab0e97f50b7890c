/*
 * Screen-scoped Dagger subcomponent that injects SplashActivity's fields.
 */
package com.ixrerex.android.silkair.splash;

import com.ixrerex.android.silkair.ScreenScope;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface SplashDaggerComponent {
    void inject(SplashActivity splashActivity);
}
