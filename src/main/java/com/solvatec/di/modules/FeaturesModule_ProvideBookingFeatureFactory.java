/*
 * Supplies a BookingFeatureApi by handing seven resolved dependencies to
 * FeaturesModule.provideBookingFeature. Besides the common services it also takes a BookingStore
 * and a FeatureTogglingService. The constructor or create stores the module and seven providers.
 * Each get() resolves all of them and passes the values to the static provideBookingFeature, which
 * calls the module and rejects a null result. Nothing is cached, so the module method runs again
 * on every get().
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.booking.BookingFeatureApi;
import com.solvatec.feature.booking.BookingStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class FeaturesModule_ProvideBookingFeatureFactory implements Factory<BookingFeatureApi> {
  /**
   * The same module instance serves every get().
   */
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  /**
   * Provider for the BookingStore passed to the module; like the others it is resolved on every
   * get(), not once at construction.
   */
  private final Provider<BookingStore> bookingStoreProvider;

  /**
   * Provider for the FeatureTogglingService, resolved on each get() alongside the other six.
   */
  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  public FeaturesModule_ProvideBookingFeatureFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<BookingStore> bookingStoreProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Only references are kept here; no dependency is created until get().
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.bookingStoreProvider = bookingStoreProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public BookingFeatureApi get() {
    // Resolution order is network, resources, notifications, booking store, toggling, analytics,
    // stores; if any provider throws, the later ones and the module call are skipped.
    return provideBookingFeature(module, networkServiceProvider.get(), resourceManagerProvider.get(), inAppNotificationServiceProvider.get(), bookingStoreProvider.get(), featureTogglingServiceProvider.get(), analyticsServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideBookingFeatureFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<BookingStore> bookingStoreProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Must keep the constructor's parameter order; each provider has its own type argument, so a
    // swap is caught at compile time.
    return new FeaturesModule_ProvideBookingFeatureFactory(module, networkServiceProvider, resourceManagerProvider, inAppNotificationServiceProvider, bookingStoreProvider, featureTogglingServiceProvider, analyticsServiceProvider, solvatecStoresScopeProvider);
  }

  public static BookingFeatureApi provideBookingFeature(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      InAppNotificationService inAppNotificationService, BookingStore bookingStore,
      FeatureTogglingService featureTogglingService, AnalyticsService analyticsService,
      SolvatecStoresScope solvatecStoresScope) {
    // A null from provideBookingFeature raises a NullPointerException here, so callers never see
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideBookingFeature(networkService, resourceManager, inAppNotificationService, bookingStore, featureTogglingService, analyticsService, solvatecStoresScope));
  }
}
