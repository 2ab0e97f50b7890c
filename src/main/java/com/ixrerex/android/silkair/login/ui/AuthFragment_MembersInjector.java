/*
 * Sets the TabsComponent field of an AuthFragment from a provider, either on an instance or
 * through the static helper.
 */
package com.ixrerex.android.silkair.login.ui;

import com.ixrerex.android.silkair.ui.TabsComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthFragment_MembersInjector implements MembersInjector<AuthFragment> {
  private final Provider<TabsComponent> tabsComponentProvider;

  public AuthFragment_MembersInjector(Provider<TabsComponent> tabsComponentProvider) {
    // Checked only when assertions are enabled.
    assert tabsComponentProvider != null;
    this.tabsComponentProvider = tabsComponentProvider;
  }

  public static MembersInjector<AuthFragment> create(Provider<TabsComponent> tabsComponentProvider) {    
    return new AuthFragment_MembersInjector(tabsComponentProvider);
  }

  @Override
  public void injectMembers(AuthFragment instance) {
    // A null fragment is rejected with a message, while the static injectTabsComponent has no such
    // check and fails on the field write instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }    
    instance.tabsComponent = tabsComponentProvider.get();
  }

  public static void injectTabsComponent(AuthFragment instance, Provider<TabsComponent> tabsComponentProvider) {    instance.tabsComponent = tabsComponentProvider.get();
  }
}
