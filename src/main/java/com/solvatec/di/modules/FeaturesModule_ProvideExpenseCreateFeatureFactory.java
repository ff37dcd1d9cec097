/*
 * Supplies the expense create feature API from a network service and a resource manager, passing
 * both to the FeaturesModule method of the same purpose. The module and providers are only stored
 * at construction. Every get call resolves both providers afresh and invokes the module method
 * again, as no result is held here.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.expense_create.ExpenseCreateFeatureApi;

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
public final class FeaturesModule_ProvideExpenseCreateFeatureFactory implements Factory<ExpenseCreateFeatureApi> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public FeaturesModule_ProvideExpenseCreateFeatureFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public ExpenseCreateFeatureApi get() {
    // The network service provider is asked first, then the resource manager provider, matching
    // the parameter order of the static method below.
    return provideExpenseCreateFeature(module, networkServiceProvider.get(), resourceManagerProvider.get());
  }

  public static FeaturesModule_ProvideExpenseCreateFeatureFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new FeaturesModule_ProvideExpenseCreateFeatureFactory(module, networkServiceProvider, resourceManagerProvider);
  }

  public static ExpenseCreateFeatureApi provideExpenseCreateFeature(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager) {
    // A null from the module method ends in a NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseCreateFeature(networkService, resourceManager));
  }
}
