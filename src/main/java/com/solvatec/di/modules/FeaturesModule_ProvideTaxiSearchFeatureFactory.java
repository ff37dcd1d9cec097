/*
 * Builds a TaxiSearchFeatureApi by taking six services from their Providers: resources, feature
 * toggling, in-app notifications, network, analytics and the stores scope. It passes them to
 * FeaturesModule.provideTaxiSearchFeature. The constructor and create keep only the references.
 * The work happens in get, which delegates to the static provideTaxiSearchFeature for the module
 * call and the null check. No result is kept between calls, so each get builds through the module
 * again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.taxi_search.TaxiSearchFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideTaxiSearchFeatureFactory implements Factory<TaxiSearchFeatureApi> {
  // Provides the provideTaxiSearchFeature method used to build the API. It is not validated on
  // construction, so a null value fails at the first get.
  private final FeaturesModule module;

  // The provider order stored here matches the argument order used by get and by the module
  // method.
  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  public FeaturesModule_ProvideTaxiSearchFeatureFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public TaxiSearchFeatureApi get() {
    // Providers are called left to right, so the ResourceManager is resolved first and the
    // SolvatecStoresScope last. If any provider throws, the module method is not reached and no
    // API is produced.
    return provideTaxiSearchFeature(module, resourceManagerProvider.get(), featureTogglingServiceProvider.get(), inAppNotificationServiceProvider.get(), networkServiceProvider.get(), analyticsServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideTaxiSearchFeatureFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Equivalent to the constructor; it takes the module followed by the same six providers.
    return new FeaturesModule_ProvideTaxiSearchFeatureFactory(module, resourceManagerProvider, featureTogglingServiceProvider, inAppNotificationServiceProvider, networkServiceProvider, analyticsServiceProvider, solvatecStoresScopeProvider);
  }

  public static TaxiSearchFeatureApi provideTaxiSearchFeature(FeaturesModule instance,
      ResourceManager resourceManager, FeatureTogglingService featureTogglingService,
      InAppNotificationService inAppNotificationService, NetworkService networkService,
      AnalyticsService analyticsService, SolvatecStoresScope solvatecStoresScope) {
    // The module result goes through checkNotNullFromProvides, which raises a NullPointerException
    // instead of returning null. Code holding the six instances can call this method directly
    // without Providers.
    return Preconditions.checkNotNullFromProvides(instance.provideTaxiSearchFeature(resourceManager, featureTogglingService, inAppNotificationService, networkService, analyticsService, solvatecStoresScope));
  }
}
