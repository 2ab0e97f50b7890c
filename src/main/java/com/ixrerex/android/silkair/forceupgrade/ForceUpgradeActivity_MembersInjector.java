/*
 * Fills the injected fields of ForceUpgradeActivity from three providers: the GTM manager that
 * belongs to the fragment-host base, then the update-info and rating-prompt managers. The
 * constructor and create() only store the providers. Values are pulled from them on each
 * injectMembers call, which runs when the subcomponent's inject is called from the activity's
 * onCreate.
 */
package com.ixrerex.android.silkair.forceupgrade;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;
import com.ixrerex.android.silkair.ui.FragmentHostActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForceUpgradeActivity_MembersInjector implements MembersInjector<ForceUpgradeActivity> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<UpdateInfoManager> updateInfoManagerProvider;
  private final Provider<RatingPromptManager> ratingPromptManagerProvider;
  
  public ForceUpgradeActivity_MembersInjector(Provider<GtmManager> gtmManagerProvider, Provider<UpdateInfoManager> updateInfoManagerProvider, Provider<RatingPromptManager> ratingPromptManagerProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider fails
    // later, at injection time.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert updateInfoManagerProvider != null;
    this.updateInfoManagerProvider = updateInfoManagerProvider;
    assert ratingPromptManagerProvider != null;
    this.ratingPromptManagerProvider = ratingPromptManagerProvider;
  }

  public static MembersInjector<ForceUpgradeActivity> create(Provider<GtmManager> gtmManagerProvider, Provider<UpdateInfoManager> updateInfoManagerProvider, Provider<RatingPromptManager> ratingPromptManagerProvider) {  
      return new ForceUpgradeActivity_MembersInjector(gtmManagerProvider, updateInfoManagerProvider, ratingPromptManagerProvider);
  }

  @Override
  public void injectMembers(ForceUpgradeActivity instance) {  
    // A null activity is rejected with a NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class field is set through the parent injector's static helper rather than
    // directly.
    FragmentHostActivity_MembersInjector.injectGtmManager(instance, gtmManagerProvider);
    instance.updateInfoManager = updateInfoManagerProvider.get();
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
  }

  /**
   * Each static helper sets a single field from its provider, for callers that inject fields one
   * at a time.
   */
  public static void injectUpdateInfoManager(ForceUpgradeActivity instance, Provider<UpdateInfoManager> updateInfoManagerProvider) {
    instance.updateInfoManager = updateInfoManagerProvider.get();
  }
  public static void injectRatingPromptManager(ForceUpgradeActivity instance, Provider<RatingPromptManager> ratingPromptManagerProvider) {
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
  }
}
