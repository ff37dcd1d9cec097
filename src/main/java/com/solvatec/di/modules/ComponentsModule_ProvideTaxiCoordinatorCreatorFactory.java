/*
 * Supplies the creator for TaxiCoordinator and its Params from a BookingStore, a
 * TaxiSearchFeatureApi and a DeepLinkStore. The three providers are stored at construction and
 * queried in that order on each get() call. Their values go, with the ComponentsModule, to its
 * provideTaxiCoordinatorCreator, and a null result from the module is rejected with a
 * NullPointerException.
 */
package com.solvatec.di.modules;

import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.feature.booking.BookingStore;
import com.solvatec.feature.taxi_search.TaxiSearchFeatureApi;
import com.solvatec.presentation.coordinators.home.taxi.TaxiCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

public final class ComponentsModule_ProvideTaxiCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params>> {
  private final ComponentsModule module;

  private final Provider<BookingStore> bookingStoreProvider;

  /**
   * Holds a Provider of TaxiSearchFeatureApi. The module receives the unwrapped API in the
   * taxiSearchFeature position.
   */
  private final Provider<TaxiSearchFeatureApi> taxiSearchFeatureProvider;

  private final Provider<DeepLinkStore> deepLinkStoreProvider;

  public ComponentsModule_ProvideTaxiCoordinatorCreatorFactory(
      ComponentsModule module,
      Provider<BookingStore> bookingStoreProvider,
      Provider<TaxiSearchFeatureApi> taxiSearchFeatureProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider) {
    this.module = module;
    this.bookingStoreProvider = bookingStoreProvider;
    this.taxiSearchFeatureProvider = taxiSearchFeatureProvider;
    this.deepLinkStoreProvider = deepLinkStoreProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params> get() {
    // If bookingStoreProvider throws, the other two providers are not called and no creator is
    // built. Each successful call returns whatever the module produces at that moment; nothing is
    // cached here.
    return provideTaxiCoordinatorCreator(
        module,
        bookingStoreProvider.get(),
        taxiSearchFeatureProvider.get(),
        deepLinkStoreProvider.get());
  }

  public static ComponentsModule_ProvideTaxiCoordinatorCreatorFactory create(
      ComponentsModule module,
      Provider<BookingStore> bookingStoreProvider,
      Provider<TaxiSearchFeatureApi> taxiSearchFeatureProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider) {
    return new ComponentsModule_ProvideTaxiCoordinatorCreatorFactory(module, bookingStoreProvider, taxiSearchFeatureProvider, deepLinkStoreProvider);
  }

  /**
   * Static path for callers that already hold the three values. It passes them to the module in
   * the same order and adds only the non-null check on the returned creator.
   */
  public static NavigationCoordinatorWithParamsCreator<TaxiCoordinator, TaxiCoordinator.Params> provideTaxiCoordinatorCreator(
      ComponentsModule instance,
      BookingStore bookingStore,
      TaxiSearchFeatureApi taxiSearchFeature,
      DeepLinkStore deepLinkStore) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideTaxiCoordinatorCreator(bookingStore, taxiSearchFeature, deepLinkStore));
  }
}
