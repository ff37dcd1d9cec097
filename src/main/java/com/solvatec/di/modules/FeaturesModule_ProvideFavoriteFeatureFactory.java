/*
 * Supplies the favorite feature API from five services: resources, network, in-app notifications,
 * analytics and feature toggling, given in that order to the matching FeaturesModule method.
 * Construction stores the module and providers without resolving them. Each get call looks up all
 * five and calls the module method again, with no instance kept here. Callers that already hold
 * the five values can use the static provide method directly and still get the null check.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.favorite.FavoriteFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideFavoriteFeatureFactory implements Factory<FavoriteFeatureApi> {
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  // This parameter list starts with resources, unlike the other feature factories beside it.
  // Create, get and the static method all follow this same order.
  public FeaturesModule_ProvideFavoriteFeatureFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
  }

  @Override
  public FavoriteFeatureApi get() {
    // Providers are queried left to right, resource manager first and feature toggling last. A
    // throwing provider stops the remaining lookups and the module call.
    return provideFavoriteFeature(module, resourceManagerProvider.get(), networkServiceProvider.get(), inAppNotificationServiceProvider.get(), analyticsServiceProvider.get(), featureTogglingServiceProvider.get());
  }

  public static FeaturesModule_ProvideFavoriteFeatureFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    return new FeaturesModule_ProvideFavoriteFeatureFactory(module, resourceManagerProvider, networkServiceProvider, inAppNotificationServiceProvider, analyticsServiceProvider, featureTogglingServiceProvider);
  }

  public static FavoriteFeatureApi provideFavoriteFeature(FeaturesModule instance,
      ResourceManager resourceManager, NetworkService networkService,
      InAppNotificationService inAppNotificationService, AnalyticsService analyticsService,
      FeatureTogglingService featureTogglingService) {
    // Rejects a null from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFavoriteFeature(resourceManager, networkService, inAppNotificationService, analyticsService, featureTogglingService));
  }
}
