/*
 * Dagger factory for KfPromptManager. On each get() it pulls a LoginManager and SharedPreferences
 * from their providers and passes them to PromptModule.providePromptManager. It keeps no instance
 * itself, so every call reaches the module again.
 */
package com.ixrerex.android.silkair.krisflyer.prompt;

import android.content.SharedPreferences;

import com.ixrerex.android.silkair.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PromptModule_ProvidePromptManagerFactory implements Factory<KfPromptManager> {
  private final PromptModule module;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<SharedPreferences> appPreferencesProvider;

  public PromptModule_ProvidePromptManagerFactory(
      PromptModule module,
      Provider<LoginManager> loginManagerProvider,
      Provider<SharedPreferences> appPreferencesProvider) {  
    // These asserts run only when the JVM has assertions enabled; without them a null provider
    // first fails when get() calls it.
    assert module != null;
    this.module = module;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public KfPromptManager get() {  
    // A null result from the module fails here with a NullPointerException carrying this message,
    // so it never reaches an injected field.
    return Preconditions.checkNotNull(
        module.providePromptManager(loginManagerProvider.get(), appPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KfPromptManager> create(
      PromptModule module,
      Provider<LoginManager> loginManagerProvider,
      Provider<SharedPreferences> appPreferencesProvider) {  
    return new PromptModule_ProvidePromptManagerFactory(module, loginManagerProvider, appPreferencesProvider);
  }
}
