/*
 * Builds a HotelFeatureScope for the Dagger graph by taking seven services from their Providers
 * and passing them to FeaturesModule.provideHotelFeatureScope. The constructor or the static
 * create stores the module and the providers. Each get call then resolves every provider and
 * delegates to the static provideHotelFeatureScope, which rejects a null result. Nothing is cached
 * here, so every get call runs the whole chain again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.core.signalr.SignalRService;
import com.solvatec.feature.hotel.HotelFeatureScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * The suppressions silence the listed compiler and IDE inspections for this class only; they
 * change no runtime behaviour.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideHotelFeatureScopeFactory implements Factory<HotelFeatureScope> {
  // This module's provideHotelFeatureScope builds the scope. It is not null-checked on
  // construction, so a null module shows up only as a NullPointerException on the first get call.
  private final FeaturesModule module;

  // No provider is asked for anything until get runs, and then each is asked once per call.
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<SignalRService> signalRServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  public FeaturesModule_ProvideHotelFeatureScopeFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<SignalRService> signalRServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.signalRServiceProvider = signalRServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
  }

  @Override
  public HotelFeatureScope get() {
    // Arguments are evaluated left to right, so the network service is fetched first and the
    // feature toggling service last. If a provider throws, the later providers are never asked and
    // no scope is built.
    return provideHotelFeatureScope(module, networkServiceProvider.get(), signalRServiceProvider.get(), resourceManagerProvider.get(), inAppNotificationServiceProvider.get(), analyticsServiceProvider.get(), solvatecStoresScopeProvider.get(), featureTogglingServiceProvider.get());
  }

  // Static equivalent of the constructor: it takes the same eight arguments in the same order and
  // returns a new factory on every call.
  public static FeaturesModule_ProvideHotelFeatureScopeFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<SignalRService> signalRServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    return new FeaturesModule_ProvideHotelFeatureScopeFactory(module, networkServiceProvider, signalRServiceProvider, resourceManagerProvider, inAppNotificationServiceProvider, analyticsServiceProvider, solvatecStoresScopeProvider, featureTogglingServiceProvider);
  }

  public static HotelFeatureScope provideHotelFeatureScope(FeaturesModule instance,
      NetworkService networkService, SignalRService signalRService,
      ResourceManager resourceManager, InAppNotificationService inAppNotificationService,
      AnalyticsService analyticsService, SolvatecStoresScope solvatecStoresScope,
      FeatureTogglingService featureTogglingService) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // neither this method nor get ever hands out a null scope. Code that already holds the service
    // instances can call this method directly and skip the Providers.
    return Preconditions.checkNotNullFromProvides(instance.provideHotelFeatureScope(networkService, signalRService, resourceManager, inAppNotificationService, analyticsService, solvatecStoresScope, featureTogglingService));
  }
}
