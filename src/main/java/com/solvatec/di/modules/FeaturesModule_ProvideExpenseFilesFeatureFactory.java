/*
 * Supplies the expense files feature API by resolving a network service, a resource manager and
 * the application object, then calling the matching FeaturesModule method with them in that order.
 * The providers are only stored when the factory is built. Each get call resolves all three again
 * and calls the module method again, since no result is kept here. A null result is rejected
 * before it reaches the caller.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.network.NetworkService;
import com.solvatec.expense_files.ExpenseFilesFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

/**
 * Supplies ExpenseFilesFeatureApi. Besides network and resources, it passes the
 * SolvatecApplication instance itself to the module.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideExpenseFilesFeatureFactory implements Factory<ExpenseFilesFeatureApi> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  // Resolved last in get, after the network service and the resource manager, and passed as the
  // module method's final argument.
  private final Provider<SolvatecApplication> applicationProvider;

  public FeaturesModule_ProvideExpenseFilesFeatureFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecApplication> applicationProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ExpenseFilesFeatureApi get() {
    // All three lookups happen before the module method runs, so a failure in any provider leaves
    // the module uncalled.
    return provideExpenseFilesFeature(module, networkServiceProvider.get(), resourceManagerProvider.get(), applicationProvider.get());
  }

  public static FeaturesModule_ProvideExpenseFilesFeatureFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecApplication> applicationProvider) {
    return new FeaturesModule_ProvideExpenseFilesFeatureFactory(module, networkServiceProvider, resourceManagerProvider, applicationProvider);
  }

  public static ExpenseFilesFeatureApi provideExpenseFilesFeature(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      SolvatecApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.provideExpenseFilesFeature(networkService, resourceManager, application));
  }
}
