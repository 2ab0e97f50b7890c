/*
 * Declares a screen-scoped Dagger subcomponent that fills the @Inject members of four login-flow
 * fragments: auth, contacts, personal data and registration.
 */
package com.ixrerex.android.silkair.login;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.login.ui.AuthFragment;
import com.ixrerex.android.silkair.login.ui.ContactsFragment;
import com.ixrerex.android.silkair.login.ui.PersonalDataFragment;
import com.ixrerex.android.silkair.login.ui.RegistrationFragment;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface LoginDaggerComponent {

    void inject(AuthFragment fragment);

    void inject(ContactsFragment fragment);

    void inject(PersonalDataFragment fragment);

    void inject(RegistrationFragment fragment);
}
