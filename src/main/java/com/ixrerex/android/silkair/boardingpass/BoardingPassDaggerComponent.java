/*
 * Dagger subcomponent, scoped to ScreenScope, that fills the @Inject members of the two boarding
 * pass fragments when each calls inject with itself.
 */
package com.ixrerex.android.silkair.boardingpass;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassFragment;
import com.ixrerex.android.silkair.boardingpass.ui.BoardingPassPagerFragment;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface BoardingPassDaggerComponent {

    void inject(BoardingPassFragment target);
    void inject(BoardingPassPagerFragment target);
}
