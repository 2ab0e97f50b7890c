/*
 * Dagger factory for RatingPromptManager: each get call builds a new manager from the storage the
 * provider supplies.
 */
package com.ixrerex.android.silkair.ratingprompt;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingPromptManager_Factory implements Factory<RatingPromptManager> {
  private final Provider<RatingPromptStorage> storageProvider;

  public RatingPromptManager_Factory(
      Provider<RatingPromptStorage> storageProvider) {  
    // Checked only when Java assertions are enabled.
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public RatingPromptManager get() {  
    return new RatingPromptManager(storageProvider.get());
  }

  /**
   * Static entry point that wraps the provider in a new factory.
   */
  public static Factory<RatingPromptManager> create(
      Provider<RatingPromptStorage> storageProvider) {  
    return new RatingPromptManager_Factory(storageProvider);
  }
}
