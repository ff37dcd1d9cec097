/*
 * Supplies a creator of FavoriteCoordinator objects that take FavoriteCoordinator.Params. Its
 * inputs differ from those of the expense factories: a booking store, an air feature scope, the
 * favorite feature API, analytics and feature toggling services, and five other coordinator
 * creators for train, hotel, hotel info, air and transfer. Those five creators are themselves
 * injected values, so building this creator first requires resolving each of them. get() resolves
 * all ten inputs on every call and passes them to
 * ComponentsModule.provideFavoriteCoordinatorCreator. A null return from the module is rejected.
 * No result is cached by this class.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.feature.air_search.OldAirFeatureScope;
import com.solvatec.feature.booking.BookingStore;
import com.solvatec.feature.favorite.FavoriteFeatureApi;
import com.solvatec.presentation.coordinators.home.air.AirCoordinator;
import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator;
import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator;
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator;
import com.solvatec.presentation.coordinators.home.train.TrainCoordinator;
import com.solvatec.presentation.coordinators.home.transfer.TransferCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

/**
 * The bound value is itself a creator, and several of its own inputs are creators of the same
 * generic interface with different type arguments.
 */
public final class ComponentsModule_ProvideFavoriteCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params>> {
  private final ComponentsModule module;

  private final Provider<BookingStore> bookingStoreProvider;

  private final Provider<OldAirFeatureScope> oldAirFeatureScopeProvider;

  /**
   * Holds the FavoriteFeatureApi provider. Its shorter name does not change what it supplies, and
   * it becomes the favoriteFeatureApi argument.
   */
  private final Provider<FavoriteFeatureApi> favoriteProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * These five creator providers share the raw type NavigationCoordinatorWithParamsCreator and are
   * told apart only by their type arguments. Swapping two in the constructor or a call is a
   * compile error, but they are indistinguishable after erasure at runtime.
   */
  private final Provider<NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>> trainCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>> hotelCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>> airCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>> transferCoordinatorCreatorProvider;

  /**
   * Stores all eleven references untouched. No provider is called here, so constructing the
   * factory does not trigger creation of the nested coordinator creators.
   */
  public ComponentsModule_ProvideFavoriteCoordinatorCreatorFactory(ComponentsModule module,
      Provider<BookingStore> bookingStoreProvider,
      Provider<OldAirFeatureScope> oldAirFeatureScopeProvider,
      Provider<FavoriteFeatureApi> favoriteProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>> trainCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>> hotelCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>> airCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>> transferCoordinatorCreatorProvider) {
    this.module = module;
    this.bookingStoreProvider = bookingStoreProvider;
    this.oldAirFeatureScopeProvider = oldAirFeatureScopeProvider;
    this.favoriteProvider = favoriteProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.trainCoordinatorCreatorProvider = trainCoordinatorCreatorProvider;
    this.hotelCoordinatorCreatorProvider = hotelCoordinatorCreatorProvider;
    this.hotelInfoCoordinatorCreatorProvider = hotelInfoCoordinatorCreatorProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.airCoordinatorCreatorProvider = airCoordinatorCreatorProvider;
    this.transferCoordinatorCreatorProvider = transferCoordinatorCreatorProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params> get() {
    // Every call resolves the train, hotel, hotel info, air and transfer creators eagerly, before
    // the favorite creator exists. A failure in any nested creator's provider therefore prevents
    // this creator from being built at all. Evaluation follows the argument order, from
    // bookingStoreProvider through transferCoordinatorCreatorProvider.
    return provideFavoriteCoordinatorCreator(module, bookingStoreProvider.get(), oldAirFeatureScopeProvider.get(), favoriteProvider.get(), analyticsServiceProvider.get(), trainCoordinatorCreatorProvider.get(), hotelCoordinatorCreatorProvider.get(), hotelInfoCoordinatorCreatorProvider.get(), featureTogglingServiceProvider.get(), airCoordinatorCreatorProvider.get(), transferCoordinatorCreatorProvider.get());
  }

  /**
   * Equivalent to the constructor, taking the same providers in the same order.
   */
  public static ComponentsModule_ProvideFavoriteCoordinatorCreatorFactory create(
      ComponentsModule module, Provider<BookingStore> bookingStoreProvider,
      Provider<OldAirFeatureScope> oldAirFeatureScopeProvider,
      Provider<FavoriteFeatureApi> favoriteProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>> trainCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>> hotelCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>> hotelInfoCoordinatorCreatorProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>> airCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>> transferCoordinatorCreatorProvider) {
    return new ComponentsModule_ProvideFavoriteCoordinatorCreatorFactory(module, bookingStoreProvider, oldAirFeatureScopeProvider, favoriteProvider, analyticsServiceProvider, trainCoordinatorCreatorProvider, hotelCoordinatorCreatorProvider, hotelInfoCoordinatorCreatorProvider, featureTogglingServiceProvider, airCoordinatorCreatorProvider, transferCoordinatorCreatorProvider);
  }

  /**
   * Usable with instances that have already been resolved, bypassing every Provider. The parameter
   * order must mirror the module method, and the compiler enforces this through the distinct types
   * and generic arguments.
   */
  public static NavigationCoordinatorWithParamsCreator<FavoriteCoordinator, FavoriteCoordinator.Params> provideFavoriteCoordinatorCreator(
      ComponentsModule module, BookingStore bookingStore,
      OldAirFeatureScope oldAirFeatureScope, FavoriteFeatureApi favoriteFeatureApi,
      AnalyticsService analyticsService,
      NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params> trainCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params> hotelCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params> hotelInfoCoordinatorCreator,
      FeatureTogglingService featureTogglingService,
      NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params> airCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params> transferCoordinatorCreator) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null. Otherwise
    // the module's creator is returned as is, with nothing wrapped around it.
    return Preconditions.checkNotNullFromProvides(module.provideFavoriteCoordinatorCreator(bookingStore, oldAirFeatureScope, favoriteFeatureApi, analyticsService, trainCoordinatorCreator, hotelCoordinatorCreator, hotelInfoCoordinatorCreator, featureTogglingService, airCoordinatorCreator, transferCoordinatorCreator));
  }
}
