/*
 * Declares a Dagger subcomponent whose methods fill the @Inject fields and methods of the given
 * fragment or view, using this component's bindings and those of its parent.
 */
package com.ixrerex.android.silkair.ife;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.ife.ground.GroundDetailsFragment;
import com.ixrerex.android.silkair.ife.ground.GroundMediaListFragment;
import com.ixrerex.android.silkair.ife.ground.OnGroundFavoritesFragment;
import com.ixrerex.android.silkair.ife.onboard.FlightInfoFragment;
import com.ixrerex.android.silkair.ife.onboard.MediaControlPanel;
import com.ixrerex.android.silkair.ife.onboard.OnBoardContentFragment;
import com.ixrerex.android.silkair.ife.onboard.OnBoardDetailsFragment;
import com.ixrerex.android.silkair.ife.onboard.OnBoardFavoritesFragment;
import com.ixrerex.android.silkair.ife.onboard.OnBoardMediaListFragment;
import com.ixrerex.android.silkair.ife.onboard.SeatPairingFragment;
import com.ixrerex.android.silkair.ife.onboard.WelcomeFragment;

import dagger.Subcomponent;

/**
 * As a subcomponent it is created from a parent component; bindings marked ScreenScope get one
 * instance per instance of this component, shared by everything it injects.
 */
@Subcomponent
@ScreenScope
public interface IfeDaggerComponent {

    /**
     * Dagger picks each inject overload by the argument's static type, so a subclass instance
     * passed as its parent type only gets the parent's members.
     */
    void inject(FavoritesFragment favoritesFragment);

    void inject(IfeFragment ifeFragment);

    void inject(MediaDetailsFragment detailsFragment);

    void inject(MediaHeaderView mediaHeaderView);

    void inject(MediaListFragment mediaListFragment);

    void inject(GroundDetailsFragment detailsFragment);

    void inject(GroundMediaListFragment mediaListFragment);

    void inject(OnGroundFavoritesFragment favoritesFragment);

    void inject(FlightInfoFragment fragment);

    void inject(MediaControlPanel mediaControlPanel);

    void inject(OnBoardContentFragment contentFragment);

    void inject(OnBoardDetailsFragment fragment);

    void inject(OnBoardFavoritesFragment fragment);

    void inject(OnBoardMediaListFragment fragment);

    void inject(SeatPairingFragment fragment);

    void inject(WelcomeFragment fragment);
}
