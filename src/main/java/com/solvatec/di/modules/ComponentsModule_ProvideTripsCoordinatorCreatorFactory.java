/*
 * Supplies Dagger with a creator for TripsCoordinator navigation, assembled by
 * ComponentsModule.provideTripsCoordinatorCreator from six inputs: the trips and trip-details
 * feature scopes, the feature toggling service, the booking API, a HotelInfoCoordinator creator
 * and the deep link store. Each dependency sits behind its own Provider and is only resolved when
 * get() runs. get() forwards the six values plus the module to the static
 * provideTripsCoordinatorCreator, which calls the module and refuses a null result. One input is
 * itself a coordinator creator, so building this creator requires the HotelInfoCoordinator creator
 * to be resolvable first.
 */
package com.solvatec.di.modules;

import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.feature.booking.BookingFeatureApi;
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope;
import com.solvatec.feature.trips.TripsFeatureScope;
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator;
import com.solvatec.presentation.coordinators.home.travel.trips.TripsCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

public final class ComponentsModule_ProvideTripsCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params>> {
  private final ComponentsModule module;

  private final Provider<TripsFeatureScope> tripsFeatureScopeProvider;

  /**
   * Despite the field name, this provider yields a TripDetailsFeatureScope, and that value fills
   * the module's tripDetailFeatureApi argument.
   */
  private final Provider<TripDetailsFeatureScope> tripDetailFeatureApiProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<BookingFeatureApi> bookingFeatureApiProvider;

  /**
   * A creator of another coordinator, supplied as a dependency. Any exception raised while its
   * provider resolves it propagates out of this factory's get() as well.
   */
  private final Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider;

  private final Provider<DeepLinkStore> deepLinkStoreProvider;

  public ComponentsModule_ProvideTripsCoordinatorCreatorFactory(ComponentsModule module,
      Provider<TripsFeatureScope> tripsFeatureScopeProvider,
      Provider<TripDetailsFeatureScope> tripDetailFeatureApiProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<BookingFeatureApi> bookingFeatureApiProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider) {
    this.module = module;
    this.tripsFeatureScopeProvider = tripsFeatureScopeProvider;
    this.tripDetailFeatureApiProvider = tripDetailFeatureApiProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.bookingFeatureApiProvider = bookingFeatureApiProvider;
    this.hotelInfoCoordinatorCreatorProvider = hotelInfoCoordinatorCreatorProvider;
    this.deepLinkStoreProvider = deepLinkStoreProvider;
  }

  /**
   * Providers are queried left to right: trips scope, trip details scope, toggling service,
   * booking API, hotel info creator, then deep link store. An exception from any one stops the
   * remaining lookups and the module call. Each get() repeats all six lookups.
   */
  @Override
  public NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params> get() {
    return provideTripsCoordinatorCreator(module, tripsFeatureScopeProvider.get(), tripDetailFeatureApiProvider.get(), featureTogglingServiceProvider.get(), bookingFeatureApiProvider.get(), hotelInfoCoordinatorCreatorProvider.get(), deepLinkStoreProvider.get());
  }

  public static ComponentsModule_ProvideTripsCoordinatorCreatorFactory create(
      ComponentsModule module, Provider<TripsFeatureScope> tripsFeatureScopeProvider,
      Provider<TripDetailsFeatureScope> tripDetailFeatureApiProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<BookingFeatureApi> bookingFeatureApiProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider) {
    return new ComponentsModule_ProvideTripsCoordinatorCreatorFactory(module, tripsFeatureScopeProvider, tripDetailFeatureApiProvider, featureTogglingServiceProvider, bookingFeatureApiProvider, hotelInfoCoordinatorCreatorProvider, deepLinkStoreProvider);
  }

  /**
   * Static path for callers holding resolved values. checkNotNullFromProvides throws
   * NullPointerException if the module returns null, instead of passing the null on.
   */
  public static NavigationCoordinatorWithParamsCreator<TripsCoordinator, TripsCoordinator.Params> provideTripsCoordinatorCreator(
      ComponentsModule instance, TripsFeatureScope tripsFeatureScope,
      TripDetailsFeatureScope tripDetailFeatureApi,
      FeatureTogglingService featureTogglingService, BookingFeatureApi bookingFeatureApi,
      NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params> hotelInfoCoordinatorCreator,
      DeepLinkStore deepLinkStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideTripsCoordinatorCreator(tripsFeatureScope, tripDetailFeatureApi, featureTogglingService, bookingFeatureApi, hotelInfoCoordinatorCreator, deepLinkStore));
  }
}
