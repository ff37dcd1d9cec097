/*
 * Supplies the expense detail history feature API from a single resource manager dependency,
 * passing it to the FeaturesModule method of the same name. Construction only stores the module
 * and the provider. The resource manager is fetched, and the module called, anew on every get.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi;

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
public final class FeaturesModule_ProvideExpenseDetailHistoryFeatureFactory implements Factory<ExpenseDetailHistoryFeatureApi> {
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  public FeaturesModule_ProvideExpenseDetailHistoryFeatureFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public ExpenseDetailHistoryFeatureApi get() {
    // If the resource manager provider throws, the module method is not reached.
    return provideExpenseDetailHistoryFeature(module, resourceManagerProvider.get());
  }

  public static FeaturesModule_ProvideExpenseDetailHistoryFeatureFactory create(
      FeaturesModule module, Provider<ResourceManager> resourceManagerProvider) {
    return new FeaturesModule_ProvideExpenseDetailHistoryFeatureFactory(module, resourceManagerProvider);
  }

  public static ExpenseDetailHistoryFeatureApi provideExpenseDetailHistoryFeature(
      FeaturesModule instance, ResourceManager resourceManager) {
    // Null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseDetailHistoryFeature(resourceManager));
  }
}
