/*
 * Dagger subcomponent, annotated ScreenScope, whose only job is to inject dependencies into a
 * FaqCategoriesFragment.
 */
package com.ixrerex.android.silkair.faq;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.faq.ui.FaqCategoriesFragment;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface FaqDaggerComponent {
    void inject(FaqCategoriesFragment fragment);
}
