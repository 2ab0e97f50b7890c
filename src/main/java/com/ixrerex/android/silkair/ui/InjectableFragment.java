/*
 * Fragment base that runs dependency injection on attach. onAttach gets the application's Dagger
 * component from the context and passes it to inject, which subclasses override.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.SilkairApplication;

public class InjectableFragment extends Fragment {

	@CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject(SilkairApplication.appComponent(context));
    }

    protected void inject(AppDaggerComponent appDaggerComponent) {

    }

}
