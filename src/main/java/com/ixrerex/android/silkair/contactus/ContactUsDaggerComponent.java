/*
 * Dagger subcomponent, scoped per screen, that injects dependencies into the contacts list
 * fragment and the contact-us fragment.
 */
package com.ixrerex.android.silkair.contactus;

import com.ixrerex.android.silkair.ScreenScope;
import com.ixrerex.android.silkair.contactus.ui.ContactUsFragment;
import com.ixrerex.android.silkair.contactus.ui.ContactsListFragment;

import dagger.Subcomponent;

@Subcomponent
@ScreenScope
public interface ContactUsDaggerComponent {

    void inject(ContactsListFragment target);
    void inject(ContactUsFragment target);

}
