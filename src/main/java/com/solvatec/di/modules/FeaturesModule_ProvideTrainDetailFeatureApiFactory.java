/*
 * Creates the TrainDetailFeatureApi from network, resources, analytics and in-app notification
 * services. It pulls each from its Provider when get runs and hands them to
 * FeaturesModule.provideTrainDetailFeatureApi. The factory caches nothing, so each get calls the
 * module anew. A null API from the module is turned into an exception by the static helper.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.train_detail.TrainDetailFeatureApi;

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
public final class FeaturesModule_ProvideTrainDetailFeatureApiFactory implements Factory<TrainDetailFeatureApi> {
  // This module's provideTrainDetailFeatureApi builds the API. It is dereferenced only inside get,
  // so a null value goes unnoticed until then.
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  public FeaturesModule_ProvideTrainDetailFeatureApiFactory(FeaturesModule module,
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

  @Override
  public TrainDetailFeatureApi get() {
    // Resolution order is network, resources, analytics, notifications, which is the same as the
    // module method's parameter order.
    return provideTrainDetailFeatureApi(module, networkServiceProvider.get(), resourceManagerProvider.get(), analyticsServiceProvider.get(), inAppNotificationServiceProvider.get());
  }

  public static FeaturesModule_ProvideTrainDetailFeatureApiFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    // Static alternative to the constructor that takes the same arguments and returns a new
    // factory.
    return new FeaturesModule_ProvideTrainDetailFeatureApiFactory(module, networkServiceProvider, resourceManagerProvider, analyticsServiceProvider, inAppNotificationServiceProvider);
  }

  public static TrainDetailFeatureApi provideTrainDetailFeatureApi(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      AnalyticsService analyticsService, InAppNotificationService inAppNotificationService) {
    // Throws a NullPointerException if the module yields null, so a successful return is always a
    // usable API. It can be used directly when the four services are already at hand.
    return Preconditions.checkNotNullFromProvides(instance.provideTrainDetailFeatureApi(networkService, resourceManager, analyticsService, inAppNotificationService));
  }
}
