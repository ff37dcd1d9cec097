/*
 * Creates the TransferFeatureScope binding from six collaborators: a network service, analytics,
 * the booking store, resources, the shared SolvatecStoresScope and in-app notifications. get()
 * resolves each one from its provider at call time. It forwards them to
 * FeaturesModule.provideTransferFeatureScope through the static helper, which rejects a null
 * result.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.feature.booking.BookingStore;
import com.solvatec.feature.transfer.TransferFeatureScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.network.NetworkService;
import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Supplies TransferFeatureScope. NetworkService here is stg.network.NetworkService, not the
 * com.solvatec.core.network type used by the neighbouring factories. Changing the import changes
 * which binding is requested.
 */
public final class FeaturesModule_ProvideTransferFeatureScopeFactory implements Factory<TransferFeatureScope> {
  private final FeaturesModule module;

  /**
   * Resolved against the binding for stg.network.NetworkService, so a graph that binds only the
   * com.solvatec.core.network type cannot satisfy this provider.
   */
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<BookingStore> bookingStoreProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  /**
   * This parameter order is the order that get() and provideTransferFeatureScope use. All six
   * types differ, so a swapped argument fails to compile rather than silently miswiring.
   */
  public FeaturesModule_ProvideTransferFeatureScopeFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<BookingStore> bookingStoreProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.bookingStoreProvider = bookingStoreProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
  }

  @Override
  public TransferFeatureScope get() {
    // Providers are read left to right, network first and notifications last, so any side effects
    // of creating those dependencies happen in that order on every call. The scope itself is not
    // cached here.
    return provideTransferFeatureScope(module, networkServiceProvider.get(), analyticsServiceProvider.get(), bookingStoreProvider.get(), resourceManagerProvider.get(), solvatecStoresScopeProvider.get(), inAppNotificationServiceProvider.get());
  }

  public static FeaturesModule_ProvideTransferFeatureScopeFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<BookingStore> bookingStoreProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    return new FeaturesModule_ProvideTransferFeatureScopeFactory(module, networkServiceProvider, analyticsServiceProvider, bookingStoreProvider, resourceManagerProvider, solvatecStoresScopeProvider, inAppNotificationServiceProvider);
  }

  public static TransferFeatureScope provideTransferFeatureScope(FeaturesModule instance,
      NetworkService networkService, AnalyticsService analyticsService,
      BookingStore bookingStore, ResourceManager resourceManager,
      SolvatecStoresScope solvatecStoresScope, InAppNotificationService inAppNotificationService) {
    // The module receives concrete instances rather than providers, so every dependency already
    // exists before the scope is built; a null return from the module raises NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideTransferFeatureScope(networkService, analyticsService, bookingStore, resourceManager, solvatecStoresScope, inAppNotificationService));
  }
}
