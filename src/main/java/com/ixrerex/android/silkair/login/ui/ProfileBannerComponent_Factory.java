/*
 * Builds ProfileBannerComponent instances for Dagger: each get call creates a new component
 * through its no-argument constructor and passes it through the members injector before returning
 * it.
 */
package com.ixrerex.android.silkair.login.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProfileBannerComponent_Factory implements Factory<ProfileBannerComponent> {
  private final MembersInjector<ProfileBannerComponent> profileBannerComponentMembersInjector;
  
  public ProfileBannerComponent_Factory(MembersInjector<ProfileBannerComponent> profileBannerComponentMembersInjector) {  
    // The null check is a Java assert, which is evaluated only when assertions are enabled at run
    // time.
    assert profileBannerComponentMembersInjector != null;
    this.profileBannerComponentMembersInjector = profileBannerComponentMembersInjector;
  }

  @Override
  public ProfileBannerComponent get() {  
    return MembersInjectors.injectMembers(profileBannerComponentMembersInjector, new ProfileBannerComponent());
  }

  public static Factory<ProfileBannerComponent> create(MembersInjector<ProfileBannerComponent> profileBannerComponentMembersInjector) {    
    return new ProfileBannerComponent_Factory(profileBannerComponentMembersInjector);
  }
}
