/*
 * Builds the creator for HotelInfoCoordinator with its Params by resolving a hotel feature scope,
 * the booking feature API and the deep link store. It passes them, in that order, to
 * ComponentsModule.provideHotelInfoCreator. No booking store or feature toggling service is
 * involved here.
 */
package com.solvatec.di.modules;

import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.feature.booking.BookingFeatureApi;
import com.solvatec.feature.hotel.HotelFeatureScope;
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

public final class ComponentsModule_ProvideHotelInfoCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> {
  private final ComponentsModule module;

  private final Provider<HotelFeatureScope> hotelFeatureScopeProvider;

  private final Provider<BookingFeatureApi> bookingFeatureApiProvider;

  private final Provider<DeepLinkStore> deepLinkStoreProvider;

  public ComponentsModule_ProvideHotelInfoCreatorFactory(ComponentsModule module,
      Provider<HotelFeatureScope> hotelFeatureScopeProvider,
      Provider<BookingFeatureApi> bookingFeatureApiProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider) {
    this.module = module;
    this.hotelFeatureScopeProvider = hotelFeatureScopeProvider;
    this.bookingFeatureApiProvider = bookingFeatureApiProvider;
    this.deepLinkStoreProvider = deepLinkStoreProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params> get() {
    // Nothing is cached here: every call resolves the three providers in argument order and
    // returns a fresh result from the module method.
    return provideHotelInfoCreator(module, hotelFeatureScopeProvider.get(), bookingFeatureApiProvider.get(), deepLinkStoreProvider.get());
  }

  /**
   * Equivalent to calling the constructor; the providers are stored, not invoked, so their
   * dependencies are not resolved until get() runs.
   */
  public static ComponentsModule_ProvideHotelInfoCreatorFactory create(ComponentsModule module,
      Provider<HotelFeatureScope> hotelFeatureScopeProvider,
      Provider<BookingFeatureApi> bookingFeatureApiProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider) {
    return new ComponentsModule_ProvideHotelInfoCreatorFactory(module, hotelFeatureScopeProvider, bookingFeatureApiProvider, deepLinkStoreProvider);
  }

  public static NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params> provideHotelInfoCreator(ComponentsModule instance,
      HotelFeatureScope hotelFeatureScope, BookingFeatureApi bookingFeatureApi,
      DeepLinkStore deepLinkStore) {
    // A null from the module method is turned into a NullPointerException here instead of being
    // handed on to callers.
    return Preconditions.checkNotNullFromProvides(instance.provideHotelInfoCreator(hotelFeatureScope, bookingFeatureApi, deepLinkStore));
  }
}
