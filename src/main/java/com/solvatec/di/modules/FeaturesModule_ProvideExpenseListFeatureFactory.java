/*
 * Supplies the expense list feature API from five dependencies: the application object, network,
 * feature toggling, analytics and resources, passed in that order to the matching FeaturesModule
 * method. The providers are stored at construction and resolved only inside get. Because no
 * instance is cached here, get repeats every lookup and the module call each time. The static
 * provide method takes ready values, letting callers skip the providers while keeping the null
 * check.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.expense_list.ExpenseListFeatureApi;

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
public final class FeaturesModule_ProvideExpenseListFeatureFactory implements Factory<ExpenseListFeatureApi> {
  private final FeaturesModule module;

  private final Provider<SolvatecApplication> applicationProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  // Parameter order here, in create and in the static method is the same. All five providers have
  // distinct types, so a mismatch is a compile error rather than a silent swap.
  public FeaturesModule_ProvideExpenseListFeatureFactory(FeaturesModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public ExpenseListFeatureApi get() {
    // The application is resolved first and the resource manager last. Any provider that throws
    // stops the later lookups and the module call.
    return provideExpenseListFeature(module, applicationProvider.get(), networkServiceProvider.get(), featureTogglingServiceProvider.get(), analyticsServiceProvider.get(), resourceManagerProvider.get());
  }

  public static FeaturesModule_ProvideExpenseListFeatureFactory create(FeaturesModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new FeaturesModule_ProvideExpenseListFeatureFactory(module, applicationProvider, networkServiceProvider, featureTogglingServiceProvider, analyticsServiceProvider, resourceManagerProvider);
  }

  public static ExpenseListFeatureApi provideExpenseListFeature(FeaturesModule instance,
      SolvatecApplication application, NetworkService networkService,
      FeatureTogglingService featureTogglingService, AnalyticsService analyticsService,
      ResourceManager resourceManager) {
    // A null from the module method becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseListFeature(application, networkService, featureTogglingService, analyticsService, resourceManager));
  }
}
