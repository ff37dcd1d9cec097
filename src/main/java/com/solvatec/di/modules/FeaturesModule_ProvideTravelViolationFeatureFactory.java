/*
 * Produces the TravelPolicyViolationApi by passing a ResourceManager, a com.solvatec
 * NetworkService, an InAppNotificationService and an AnalyticsService to
 * FeaturesModule.provideTravelViolationFeature. The providers are stored at construction and read
 * only inside get(). The static helper wraps the module call in a null check.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.travelpolicy.violation.message.TravelPolicyViolationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

public final class FeaturesModule_ProvideTravelViolationFeatureFactory implements Factory<TravelPolicyViolationApi> {
  private final FeaturesModule module;

  /**
   * Unlike the train factories, this one takes resources first. The constructor, create(), get()
   * and the static helper all follow that same order.
   */
  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * All four provider types differ, so passing one in the wrong position is a compile error.
   */
  public FeaturesModule_ProvideTravelViolationFeatureFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public TravelPolicyViolationApi get() {
    // Each call resolves all four dependencies afresh and invokes the module again, because this
    // class keeps no instance between calls.
    return provideTravelViolationFeature(module, resourceManagerProvider.get(), networkServiceProvider.get(), inAppNotificationServiceProvider.get(), analyticsServiceProvider.get());
  }

  public static FeaturesModule_ProvideTravelViolationFeatureFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new FeaturesModule_ProvideTravelViolationFeatureFactory(module, resourceManagerProvider, networkServiceProvider, inAppNotificationServiceProvider, analyticsServiceProvider);
  }

  public static TravelPolicyViolationApi provideTravelViolationFeature(FeaturesModule instance,
      ResourceManager resourceManager, NetworkService networkService,
      InAppNotificationService inAppNotificationService, AnalyticsService analyticsService) {
    // A null from the module surfaces as NullPointerException here instead of being handed to
    // whatever injects the API.
    return Preconditions.checkNotNullFromProvides(instance.provideTravelViolationFeature(resourceManager, networkService, inAppNotificationService, analyticsService));
  }
}
