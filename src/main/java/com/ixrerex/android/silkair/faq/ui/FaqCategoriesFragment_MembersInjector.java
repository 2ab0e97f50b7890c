/*
 * Fills the faqManager field of a FaqCategoriesFragment from a Provider, so the fragment gets its
 * FaqManager without building one. The provider is fixed at construction, and each injectMembers
 * call asks it for a value.
 */
package com.ixrerex.android.silkair.faq.ui;

import com.ixrerex.android.silkair.faq.FaqManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaqCategoriesFragment_MembersInjector implements MembersInjector<FaqCategoriesFragment> {
  private final Provider<FaqManager> faqManagerProvider;

  public FaqCategoriesFragment_MembersInjector(
      Provider<FaqManager> faqManagerProvider) {  
    // This assert runs only when assertions are enabled; otherwise a null provider fails later,
    // when injectMembers calls get on it.
    assert faqManagerProvider != null;
    this.faqManagerProvider = faqManagerProvider;
  }

  public static MembersInjector<FaqCategoriesFragment> create(
      Provider<FaqManager> faqManagerProvider) {  
    return new FaqCategoriesFragment_MembersInjector(faqManagerProvider);
  }

  @Override
  public void injectMembers(FaqCategoriesFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.faqManager = faqManagerProvider.get();
  }

  public static void injectFaqManager(FaqCategoriesFragment instance,
      Provider<FaqManager> faqManagerProvider) {
    instance.faqManager = faqManagerProvider.get();
  }
}
