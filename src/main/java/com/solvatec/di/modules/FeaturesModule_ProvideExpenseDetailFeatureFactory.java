/*
 * Supplies the expense detail feature API, which needs five services: network, feature toggling,
 * analytics, resources and in-app notifications. Each is held as a provider and resolved only when
 * get runs, after which all five values go to the matching FeaturesModule method. No built
 * instance is stored, so repeated get calls repeat all five lookups and the module call. The
 * static provide method can be called directly with ready instances and applies the same null
 * check.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi;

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
public final class FeaturesModule_ProvideExpenseDetailFeatureFactory implements Factory<ExpenseDetailFeatureApi> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  // Constructor arguments follow the order create uses. The five providers have distinct generic
  // types, so swapping two of them fails to compile rather than mixing up services.
  public FeaturesModule_ProvideExpenseDetailFeatureFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
  }

  @Override
  public ExpenseDetailFeatureApi get() {
    // Providers are queried left to right, network first and in-app notification last. If any
    // provider throws, the later ones are not called and the module method never runs.
    return provideExpenseDetailFeature(module, networkServiceProvider.get(), featureTogglingServiceProvider.get(), analyticsServiceProvider.get(), resourceManagerProvider.get(), inAppNotificationServiceProvider.get());
  }

  public static FeaturesModule_ProvideExpenseDetailFeatureFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    return new FeaturesModule_ProvideExpenseDetailFeatureFactory(module, networkServiceProvider, featureTogglingServiceProvider, analyticsServiceProvider, resourceManagerProvider, inAppNotificationServiceProvider);
  }

  public static ExpenseDetailFeatureApi provideExpenseDetailFeature(FeaturesModule instance,
      NetworkService networkService, FeatureTogglingService featureTogglingService,
      AnalyticsService analyticsService, ResourceManager resourceManager,
      InAppNotificationService inAppNotificationService) {
    // A null feature API from the module triggers a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseDetailFeature(networkService, featureTogglingService, analyticsService, resourceManager, inAppNotificationService));
  }
}
