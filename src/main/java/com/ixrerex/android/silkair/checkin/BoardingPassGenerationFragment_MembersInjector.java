/*
 * Fills the three injected fields of a BoardingPassGenerationFragment from providers given at
 * construction. injectMembers sets all three in one pass, while each static inject method sets one
 * field from a provider the caller passes. Neither path checks whether a field is already set, so
 * calling again overwrites it.
 */
package com.ixrerex.android.silkair.checkin;

import com.ixrerex.android.silkair.boardingpass.BoardingPassManager;
import com.ixrerex.android.silkair.trip.TripManager;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoardingPassGenerationFragment_MembersInjector implements MembersInjector<BoardingPassGenerationFragment> {

  private final Provider<TripManager> tripManagerProvider;
  private final Provider<BoardingPassManager> boardingPassManagerProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public BoardingPassGenerationFragment_MembersInjector(Provider<TripManager> tripManagerProvider,
      Provider<BoardingPassManager> boardingPassManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Java asserts run only when assertions are enabled. Otherwise a null provider is stored here
    // and the failure shows up as a NullPointerException when injectMembers calls get.
    assert tripManagerProvider != null;
    this.tripManagerProvider = tripManagerProvider;
    assert boardingPassManagerProvider != null;
    this.boardingPassManagerProvider = boardingPassManagerProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  /**
   * Static factory that does the same as the constructor and takes the arguments in the same
   * order.
   */
  public static MembersInjector<BoardingPassGenerationFragment> create(Provider<TripManager> tripManagerProvider,
      Provider<BoardingPassManager> boardingPassManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new BoardingPassGenerationFragment_MembersInjector(tripManagerProvider, boardingPassManagerProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(BoardingPassGenerationFragment instance) {
    // The null check comes first, so no provider's get runs for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call queries each provider again, so injecting the same fragment twice reassigns its
    // fields with whatever the providers return at that time.
    instance.tripManager = tripManagerProvider.get();
    instance.boardingPassManager = boardingPassManagerProvider.get();
    instance.okHttpClient = okHttpClientProvider.get();
  }

  /**
   * Unlike injectMembers, these static methods do not check instance for null. For a null
   * instance, the provider's get still runs before the assignment throws NullPointerException.
   */
  public static void injectTripManager(BoardingPassGenerationFragment instance,
      Provider<TripManager> tripManagerProvider) {
    instance.tripManager = tripManagerProvider.get();
  }

  public static void injectBoardingPassManager(BoardingPassGenerationFragment instance,
      Provider<BoardingPassManager> boardingPassManagerProvider) {
    instance.boardingPassManager = boardingPassManagerProvider.get();
  }

  public static void injectOkHttpClient(BoardingPassGenerationFragment instance,
      Provider<OkHttpClient> okHttpClientProvider) {
    instance.okHttpClient = okHttpClientProvider.get();
  }
}
