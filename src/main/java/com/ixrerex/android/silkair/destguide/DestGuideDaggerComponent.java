/*
 * A screen-scoped Dagger subcomponent that fills the injected fields of the destination guide
 * fragment and the destination details fragment.
 */
package com.ixrerex.android.silkair.destguide;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.destguide.ui.DestGuideFragment;
import com.ixrerex.android.silkair.destguide.ui.DestinationDetailsFragment;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface DestGuideDaggerComponent {

    void inject(DestGuideFragment destGuideFragment);
    void inject(DestinationDetailsFragment destinationDetailsFragment);
}
