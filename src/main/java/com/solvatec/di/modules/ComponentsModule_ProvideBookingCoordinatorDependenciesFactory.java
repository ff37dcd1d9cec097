/*
 * Assembles BookingCoordinator.Dependencies through
 * ComponentsModule.provideBookingCoordinatorDependencies from nine inputs: the booking feature
 * API, hotel feature scope, travel policy violation API, deep link store, booking store, chat
 * service, feature toggling service, analytics service and stores scope. get resolves each
 * provider once per call, in that parameter order, and hands the values to the static helper,
 * which throws a NullPointerException if the module returns null. Unlike the sibling factories
 * that yield coordinator creators, this one yields a dependencies object. No result is kept, so
 * each get call builds the whole set again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.chat.ChatService;
import com.solvatec.core.deep_link_store.DeepLinkStore;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.feature.booking.BookingFeatureApi;
import com.solvatec.feature.booking.BookingStore;
import com.solvatec.feature.hotel.HotelFeatureScope;
import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator;
import com.solvatec.travelpolicy.violation.message.TravelPolicyViolationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Implements Dagger's Factory, so an instance can stand wherever a Provider of
 * BookingCoordinator.Dependencies is expected.
 */
public final class ComponentsModule_ProvideBookingCoordinatorDependenciesFactory implements Factory<BookingCoordinator.Dependencies> {
  private final ComponentsModule module;

  /**
   * The nine provider fields are held unresolved; none is called by the constructor, only by get.
   */
  private final Provider<BookingFeatureApi> bookingFeatureApiProvider;

  private final Provider<HotelFeatureScope> hotelFeatureScopeProvider;

  private final Provider<TravelPolicyViolationApi> travelPolicyViolationApiProvider;

  private final Provider<DeepLinkStore> deepLinkStoreProvider;

  private final Provider<BookingStore> bookingStoreProvider;

  private final Provider<ChatService> chatServiceProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * The parameter order here is the same one create and the static helper use, and it fixes the
   * order in which get resolves the providers.
   */
  public ComponentsModule_ProvideBookingCoordinatorDependenciesFactory(ComponentsModule module,
      Provider<BookingFeatureApi> bookingFeatureApiProvider,
      Provider<HotelFeatureScope> hotelFeatureScopeProvider,
      Provider<TravelPolicyViolationApi> travelPolicyViolationApiProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider,
      Provider<BookingStore> bookingStoreProvider, Provider<ChatService> chatServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.bookingFeatureApiProvider = bookingFeatureApiProvider;
    this.hotelFeatureScopeProvider = hotelFeatureScopeProvider;
    this.travelPolicyViolationApiProvider = travelPolicyViolationApiProvider;
    this.deepLinkStoreProvider = deepLinkStoreProvider;
    this.bookingStoreProvider = bookingStoreProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public BookingCoordinator.Dependencies get() {
    // Providers are called left to right as written, so the booking feature API is resolved first
    // and the stores scope last; an exception from any one stops the rest and the module call.
    return provideBookingCoordinatorDependencies(module, bookingFeatureApiProvider.get(), hotelFeatureScopeProvider.get(), travelPolicyViolationApiProvider.get(), deepLinkStoreProvider.get(), bookingStoreProvider.get(), chatServiceProvider.get(), featureTogglingServiceProvider.get(), analyticsServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static ComponentsModule_ProvideBookingCoordinatorDependenciesFactory create(
      ComponentsModule module, Provider<BookingFeatureApi> bookingFeatureApiProvider,
      Provider<HotelFeatureScope> hotelFeatureScopeProvider,
      Provider<TravelPolicyViolationApi> travelPolicyViolationApiProvider,
      Provider<DeepLinkStore> deepLinkStoreProvider,
      Provider<BookingStore> bookingStoreProvider, Provider<ChatService> chatServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    return new ComponentsModule_ProvideBookingCoordinatorDependenciesFactory(module, bookingFeatureApiProvider, hotelFeatureScopeProvider, travelPolicyViolationApiProvider, deepLinkStoreProvider, bookingStoreProvider, chatServiceProvider, featureTogglingServiceProvider, analyticsServiceProvider, solvatecStoresScopeProvider);
  }

  /**
   * Takes the nine resolved values directly, for callers that already hold them; it adds only the
   * null check on top of the module method.
   */
  public static BookingCoordinator.Dependencies provideBookingCoordinatorDependencies(ComponentsModule instance,
      BookingFeatureApi bookingFeatureApi, HotelFeatureScope hotelFeatureScope,
      TravelPolicyViolationApi travelPolicyViolationApi, DeepLinkStore deepLinkStore,
      BookingStore bookingStore, ChatService chatService,
      FeatureTogglingService featureTogglingService, AnalyticsService analyticsService,
      SolvatecStoresScope solvatecStoresScope) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookingCoordinatorDependencies(bookingFeatureApi, hotelFeatureScope, travelPolicyViolationApi, deepLinkStore, bookingStore, chatService, featureTogglingService, analyticsService, solvatecStoresScope));
  }
}
