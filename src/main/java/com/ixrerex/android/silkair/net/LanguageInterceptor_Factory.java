/*
 * Dagger factory backed by a single enum constant; each get() builds a fresh LanguageInterceptor.
 */
package com.ixrerex.android.silkair.net;

import dagger.internal.Factory;

public enum LanguageInterceptor_Factory implements Factory<LanguageInterceptor> {
  INSTANCE;

  @Override public LanguageInterceptor get() {  
    return new LanguageInterceptor();
  }

  public static Factory<LanguageInterceptor> create() {  
    return INSTANCE;
  }
}
