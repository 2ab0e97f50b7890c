/*
 * Screen-scoped Dagger subcomponent listing the six types whose fields it can inject: the fragment
 * host activity, two fragments and three types from the widget package. Each inject method fills
 * one such instance.
 */
package com.ixrerex.android.silkair.ui;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.ui.widget.CardsCornersImageView;
import com.ixrerex.android.silkair.ui.widget.PicassoInjection;
import com.ixrerex.android.silkair.ui.widget.inputfield.DateInputField;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface UiDaggerComponent {

    void inject(FragmentHostActivity fragmentHostActivity);
    void inject(GalleryFragment mGalleryFragment);
    void inject(TabsFragment tabsFragment);
    void inject(CardsCornersImageView imageView);
    void inject(PicassoInjection picassoInjection);
    void inject(DateInputField dateInputField);
}
