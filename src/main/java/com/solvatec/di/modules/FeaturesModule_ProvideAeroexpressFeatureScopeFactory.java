/*
 * Supplies Dagger with an AeroexpressFeatureScope, built by
 * FeaturesModule.provideAeroexpressFeatureScope from a network service, a resource manager, an
 * analytics service and an in-app notification service. Construction, or the static create, only
 * stores the module and the four providers. get() resolves them in that order and forwards them to
 * the static provideAeroexpressFeatureScope, which calls the module and rejects null. The factory
 * keeps no scope between calls, so each get() repeats the four lookups and the module call.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.aeroexpress_search.AeroexpressFeatureScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

public final class FeaturesModule_ProvideAeroexpressFeatureScopeFactory implements Factory<AeroexpressFeatureScope> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  public FeaturesModule_ProvideAeroexpressFeatureScopeFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
  }

  /**
   * If any of the four providers throws, the ones after it are not called and no scope is built. A
   * null scope from the module raises NullPointerException through checkNotNullFromProvides.
   */
  @Override
  public AeroexpressFeatureScope get() {
    return provideAeroexpressFeatureScope(module, networkServiceProvider.get(), resourceManagerProvider.get(), analyticsServiceProvider.get(), inAppNotificationServiceProvider.get());
  }

  public static FeaturesModule_ProvideAeroexpressFeatureScopeFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    return new FeaturesModule_ProvideAeroexpressFeatureScopeFactory(module, networkServiceProvider, resourceManagerProvider, analyticsServiceProvider, inAppNotificationServiceProvider);
  }

  /**
   * Static path for callers that already hold the four services. It bypasses the providers but
   * keeps the null check.
   */
  public static AeroexpressFeatureScope provideAeroexpressFeatureScope(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      AnalyticsService analyticsService, InAppNotificationService inAppNotificationService) {
    return Preconditions.checkNotNullFromProvides(instance.provideAeroexpressFeatureScope(networkService, resourceManager, analyticsService, inAppNotificationService));
  }
}
