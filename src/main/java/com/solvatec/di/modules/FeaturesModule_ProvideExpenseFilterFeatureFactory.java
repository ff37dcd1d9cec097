/*
 * Supplies the expense filter feature API, which depends only on a resource manager taken from its
 * provider and passed to FeaturesModule. No lookup occurs at construction. Each get call fetches
 * the resource manager and calls the module method afresh.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi;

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
public final class FeaturesModule_ProvideExpenseFilterFeatureFactory implements Factory<ExpenseFilterFeatureApi> {
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  public FeaturesModule_ProvideExpenseFilterFeatureFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public ExpenseFilterFeatureApi get() {
    // Delegates to the static method so the null check applies on this path too.
    return provideExpenseFilterFeature(module, resourceManagerProvider.get());
  }

  public static FeaturesModule_ProvideExpenseFilterFeatureFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider) {
    return new FeaturesModule_ProvideExpenseFilterFeatureFactory(module, resourceManagerProvider);
  }

  public static ExpenseFilterFeatureApi provideExpenseFilterFeature(FeaturesModule instance,
      ResourceManager resourceManager) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseFilterFeature(resourceManager));
  }
}
