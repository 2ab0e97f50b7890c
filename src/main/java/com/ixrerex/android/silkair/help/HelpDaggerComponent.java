/*
 * Dagger subcomponent whose single method fills the injected fields of a HelpFragment.
 */
package com.ixrerex.android.silkair.help;

import com.ixrerex.android.silkair.ScreenScope;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface HelpDaggerComponent {
    void inject(HelpFragment helpFragment);

}
