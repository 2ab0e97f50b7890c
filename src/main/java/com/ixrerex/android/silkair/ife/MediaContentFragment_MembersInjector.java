/*
 * Injects the single GtmManager field that this fragment inherits from TabsFragment, delegating to
 * TabsFragment's static injector helper; a null fragment is rejected with a NullPointerException.
 */
package com.ixrerex.android.silkair.ife;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ui.TabsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaContentFragment_MembersInjector implements MembersInjector<MediaContentFragment> {
  private final Provider<GtmManager> gtmManagerProvider;

  public MediaContentFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider) {  
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
  }

  public static MembersInjector<MediaContentFragment> create(Provider<GtmManager> gtmManagerProvider) {  
      return new MediaContentFragment_MembersInjector(gtmManagerProvider);
  }

  @Override
  public void injectMembers(MediaContentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    TabsFragment_MembersInjector.injectGtmManager(instance, gtmManagerProvider);
  }
}
