/*
 * Dagger MembersInjector that fills the injectable fields of OnBoardContentFragment from three
 * Providers held at construction. injectMembers rejects a null instance, hands the GtmManager
 * provider to TabsFragment_MembersInjector for the inherited field, then sets contentManager and
 * remoteControlManager from fresh Provider.get() calls. The static helpers set one field each from
 * a given provider.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.ixrerex.android.seatpairing.ContentManager;
import com.ixrerex.android.seatpairing.RemoteControlManager;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ui.TabsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardContentFragment_MembersInjector implements MembersInjector<OnBoardContentFragment> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<ContentManager> contentManagerProvider;
  private final Provider<RemoteControlManager> remoteControlManagerProvider;

  public OnBoardContentFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider, Provider<ContentManager> contentManagerProvider, Provider<RemoteControlManager> remoteControlManagerProvider) {  
    // These asserts check for null providers only when the JVM runs with assertions enabled.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;  
    assert contentManagerProvider != null;
    this.contentManagerProvider = contentManagerProvider;  
    assert remoteControlManagerProvider != null;
    this.remoteControlManagerProvider = remoteControlManagerProvider;
  }

  public static MembersInjector<OnBoardContentFragment> create(Provider<GtmManager> gtmManagerProvider, Provider<ContentManager> contentManagerProvider, Provider<RemoteControlManager> remoteControlManagerProvider) {  
      return new OnBoardContentFragment_MembersInjector(gtmManagerProvider, contentManagerProvider, remoteControlManagerProvider);
  }

  @Override
  public void injectMembers(OnBoardContentFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited field is filled first, by the superclass injector, before this class's own
    // fields.
    TabsFragment_MembersInjector.injectGtmManager(instance, gtmManagerProvider);
    instance.contentManager = contentManagerProvider.get();  
    instance.remoteControlManager = remoteControlManagerProvider.get();  
  }

  /**
   * Sets a single field, leaving the other fields untouched; there is no null check on the
   * instance here.
   */
  public static void injectContentManager(OnBoardContentFragment instance, Provider<ContentManager> contentManagerProvider) {  
    instance.contentManager = contentManagerProvider.get();
  }

  public static void injectRemoteControlManager(OnBoardContentFragment instance, Provider<RemoteControlManager> remoteControlManagerProvider) {  
    instance.remoteControlManager = remoteControlManagerProvider.get();
  }
}
