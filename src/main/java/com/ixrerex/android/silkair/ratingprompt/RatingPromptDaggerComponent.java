/*
 * Screen-scoped Dagger subcomponent that fills the injected members of the rating prompt dialog.
 */
package com.ixrerex.android.silkair.ratingprompt;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface RatingPromptDaggerComponent {

    void inject(RatingPromptComponent.RatingPromptDialog dialog);
}
