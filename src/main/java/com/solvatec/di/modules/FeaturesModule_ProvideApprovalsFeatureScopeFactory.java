/*
 * Supplies an ApprovalsFeatureScope by calling FeaturesModule.provideApprovalsFeatureScope with
 * four resolved dependencies: network, resources, analytics and stores. The constructor or create
 * keeps the module and the providers. Each get() resolves all four providers again, in that order,
 * and the static helper calls the module and throws if it returns null. The factory itself keeps
 * no result between calls.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.approvals.ApprovalsFeatureScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class FeaturesModule_ProvideApprovalsFeatureScopeFactory implements Factory<ApprovalsFeatureScope> {
  /**
   * Shared module instance; every get() calls the same object.
   */
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  public FeaturesModule_ProvideApprovalsFeatureScopeFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Assignment only; providers stay unresolved until get().
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public ApprovalsFeatureScope get() {
    // The four providers are resolved left to right before the module is called, so a failing
    // provider prevents the call entirely.
    return provideApprovalsFeatureScope(module, networkServiceProvider.get(), resourceManagerProvider.get(), analyticsServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideApprovalsFeatureScopeFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Mirrors the constructor's parameter order; a mismatch between the differently typed
    // providers would not compile.
    return new FeaturesModule_ProvideApprovalsFeatureScopeFactory(module, networkServiceProvider, resourceManagerProvider, analyticsServiceProvider, solvatecStoresScopeProvider);
  }

  public static ApprovalsFeatureScope provideApprovalsFeatureScope(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      AnalyticsService analyticsService, SolvatecStoresScope solvatecStoresScope) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException instead of
    // passing it on.
    return Preconditions.checkNotNullFromProvides(instance.provideApprovalsFeatureScope(networkService, resourceManager, analyticsService, solvatecStoresScope));
  }
}
