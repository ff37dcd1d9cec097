/*
 * Supplies the expense detail approve feature API, whose only dependency is a resource manager
 * taken from its provider and handed to FeaturesModule. Nothing is resolved at construction. Each
 * get call fetches the resource manager and calls the module method again.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.expense_detail_approve.ExpenseDetailApproveFeatureApi;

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
public final class FeaturesModule_ProvideExpenseDetailApproveFeatureFactory implements Factory<ExpenseDetailApproveFeatureApi> {
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  public FeaturesModule_ProvideExpenseDetailApproveFeatureFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public ExpenseDetailApproveFeatureApi get() {
    return provideExpenseDetailApproveFeature(module, resourceManagerProvider.get());
  }

  // Builds a factory around the given module and provider without resolving either, so the
  // resource manager is first requested on the first get call.
  public static FeaturesModule_ProvideExpenseDetailApproveFeatureFactory create(
      FeaturesModule module, Provider<ResourceManager> resourceManagerProvider) {
    return new FeaturesModule_ProvideExpenseDetailApproveFeatureFactory(module, resourceManagerProvider);
  }

  public static ExpenseDetailApproveFeatureApi provideExpenseDetailApproveFeature(
      FeaturesModule instance, ResourceManager resourceManager) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseDetailApproveFeature(resourceManager));
  }
}
