/*
 * Screen-scoped Dagger subcomponent whose only job is injecting SettingsFragment's fields.
 */
package com.ixrerex.android.silkair.settings;

import com.ixrerex.android.silkair.ScreenScope;

import dagger.Subcomponent;

@ScreenScope
@Subcomponent
public interface SettingsDaggerComponent {
    void inject(SettingsFragment fragment);
}
