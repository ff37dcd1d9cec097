/*
 * Supplies the expense approval reports list feature API by taking a network service and a
 * resource manager from their providers and passing them to the matching FeaturesModule method.
 * Construction only stores the module and the two providers, so nothing is resolved until get
 * runs. This class keeps no built instance between calls.
 */
package com.solvatec.di.modules;

import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.expense_approval_list.ExpenseApprovalReportsListFeatureApi;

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
public final class FeaturesModule_ProvideExpenseApprovalReportsListFeatureFactory implements Factory<ExpenseApprovalReportsListFeatureApi> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public FeaturesModule_ProvideExpenseApprovalReportsListFeatureFactory(
      FeaturesModule module, Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public ExpenseApprovalReportsListFeatureApi get() {
    // Arguments are evaluated left to right, so the network service is fetched before the resource
    // manager. Each call repeats both lookups and the module call.
    return provideExpenseApprovalReportsListFeature(module, networkServiceProvider.get(), resourceManagerProvider.get());
  }

  public static FeaturesModule_ProvideExpenseApprovalReportsListFeatureFactory create(
      FeaturesModule module, Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new FeaturesModule_ProvideExpenseApprovalReportsListFeatureFactory(module, networkServiceProvider, resourceManagerProvider);
  }

  public static ExpenseApprovalReportsListFeatureApi provideExpenseApprovalReportsListFeature(
      FeaturesModule instance, NetworkService networkService,
      ResourceManager resourceManager) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null feature API.
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseApprovalReportsListFeature(networkService, resourceManager));
  }
}
