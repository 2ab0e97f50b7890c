/*
 * Obtains the app's Picasso from Dagger: a throwaway holder is created, the UI subcomponent
 * injects its field, and that field is returned.
 */
package com.ixrerex.android.silkair.ui.widget;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public final class PicassoInjection {

    @Inject
    Picasso picasso;

    public static Picasso picasso(AppDaggerComponent appDaggerComponent) {
        final PicassoInjection injection = new PicassoInjection();
        appDaggerComponent.uiComponent().inject(injection);
        return injection.picasso;
    }

    private PicassoInjection() {
    }

}
