/*
 * Supplies the creator that builds HotelCoordinator instances with their Params. It hands a hotel
 * feature scope, the booking feature API, the deep link store, the booking store and the feature
 * toggling service to ComponentsModule.provideHotelCoordinatorCreator. Dependencies are held as
 * Providers and resolved only when get() runs, so nothing is looked up at construction time. The
 * static provideHotelCoordinatorCreator does the same delegation and null check for callers that
 * already hold the instances.
 */
package com.solvatec.di.modules;

import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.feature.booking.BookingFeatureApi;
import com.solvatec.feature.booking.BookingStore;
import com.solvatec.feature.hotel.HotelFeatureScope;
import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

public final class ComponentsModule_ProvideHotelCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>> {
  /**
   * Module instance whose provideHotelCoordinatorCreator holds the actual construction logic; this
   * class adds nothing beyond resolving the arguments for it.
   */
  private final ComponentsModule module;

  private final Provider<HotelFeatureScope> hotelFeatureScopeProvider;

  /**
   * Despite its name, this supplies the BookingFeatureApi, which becomes the second argument to
   * the module method.
   */
  private final Provider<BookingFeatureApi> bookingFeatureScopeProvider;

  private final Provider<DeepLinkStore> deepLinkStoreProvider;

  private final Provider<BookingStore> bookingStoreProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  public ComponentsModule_ProvideHotelCoordinatorCreatorFactory(ComponentsModule module,
      Provider<HotelFeatureScope> hotelFeatureScopeProvider,
      Provider<BookingFeatureApi> bookingFeatureScopeProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider, Provider<BookingStore> bookingStoreProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    this.module = module;
    this.hotelFeatureScopeProvider = hotelFeatureScopeProvider;
    this.bookingFeatureScopeProvider = bookingFeatureScopeProvider;
    this.deepLinkStoreProvider = deepLinkStoreProvider;
    this.bookingStoreProvider = bookingStoreProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params> get() {
    // Each get() resolves all five providers afresh, left to right, and asks the module for a new
    // creator; any reuse depends on how the providers themselves are scoped. If, say, the deep
    // link store provider throws, the booking store and feature toggling providers are never
    // called.
    return provideHotelCoordinatorCreator(module, hotelFeatureScopeProvider.get(), bookingFeatureScopeProvider.get(), deepLinkStoreProvider.get(), bookingStoreProvider.get(), featureTogglingServiceProvider.get());
  }

  public static ComponentsModule_ProvideHotelCoordinatorCreatorFactory create(ComponentsModule module,
      Provider<HotelFeatureScope> hotelFeatureScopeProvider,
      Provider<BookingFeatureApi> bookingFeatureScopeProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider, Provider<BookingStore> bookingStoreProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    return new ComponentsModule_ProvideHotelCoordinatorCreatorFactory(module, hotelFeatureScopeProvider, bookingFeatureScopeProvider, deepLinkStoreProvider, bookingStoreProvider, featureTogglingServiceProvider);
  }

  public static NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params> provideHotelCoordinatorCreator(ComponentsModule instance,
      HotelFeatureScope hotelFeatureScope, BookingFeatureApi bookingFeatureScope,
      DeepLinkStore deepLinkStore, BookingStore bookingStore,
      FeatureTogglingService featureTogglingService) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a caller never receives a null creator.
    return Preconditions.checkNotNullFromProvides(instance.provideHotelCoordinatorCreator(hotelFeatureScope, bookingFeatureScope, deepLinkStore, bookingStore, featureTogglingService));
  }
}
