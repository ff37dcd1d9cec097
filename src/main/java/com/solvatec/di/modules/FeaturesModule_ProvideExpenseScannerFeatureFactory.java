/*
 * Supplies the expense scanner feature API from a network service, an analytics service and a
 * resource manager, handing them to the matching FeaturesModule method. Only the module and
 * providers are stored when the factory is built. Get resolves all three and calls the module anew
 * each time, keeping no instance between calls.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi;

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
public final class FeaturesModule_ProvideExpenseScannerFeatureFactory implements Factory<ExpenseScannerFeatureApi> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public FeaturesModule_ProvideExpenseScannerFeatureFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public ExpenseScannerFeatureApi get() {
    // Lookups run network, then analytics, then resources. The module method runs only after all
    // three return.
    return provideExpenseScannerFeature(module, networkServiceProvider.get(), analyticsServiceProvider.get(), resourceManagerProvider.get());
  }

  // Wraps the given module and providers without resolving anything. The same factory can then
  // serve any number of get calls.
  public static FeaturesModule_ProvideExpenseScannerFeatureFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new FeaturesModule_ProvideExpenseScannerFeatureFactory(module, networkServiceProvider, analyticsServiceProvider, resourceManagerProvider);
  }

  public static ExpenseScannerFeatureApi provideExpenseScannerFeature(FeaturesModule instance,
      NetworkService networkService, AnalyticsService analyticsService,
      ResourceManager resourceManager) {
    // NullPointerException is thrown if the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseScannerFeature(networkService, analyticsService, resourceManager));
  }
}
