/*
 * Supplies an EmployeesFeatureScope by handing six resolved dependencies to
 * FeaturesModule.provideEmployeesFeatureScope: network, analytics, resources, stores, in-app
 * notifications and feature toggling. The constructor or create stores the module and the
 * providers. Each get() resolves all six in that order and passes them to the static helper, which
 * calls the module and turns a null result into an exception. This class caches nothing, so the
 * module method runs on every get().
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.employees.EmployeesFeatureScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class FeaturesModule_ProvideEmployeesFeatureScopeFactory implements Factory<EmployeesFeatureScope> {
  /**
   * The same module instance is used on every get(), so any state it holds is shared.
   */
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  /**
   * Provider for the SolvatecStoresScope passed to the module; it is resolved again on each get().
   */
  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * Holds the InAppNotificationService provider under the name onAppNotificationServiceProvider;
   * its value becomes the module's inAppNotificationService argument.
   */
  private final Provider<InAppNotificationService> onAppNotificationServiceProvider;

  /**
   * Provider for the FeatureTogglingService, the last argument.
   */
  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  public FeaturesModule_ProvideEmployeesFeatureScopeFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<InAppNotificationService> onAppNotificationServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    // Only references are stored; nothing is resolved until get().
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.onAppNotificationServiceProvider = onAppNotificationServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
  }

  @Override
  public EmployeesFeatureScope get() {
    // Evaluation runs left to right, network first and feature toggling last; a provider that
    // throws stops the rest and the module call.
    return provideEmployeesFeatureScope(module, networkServiceProvider.get(), analyticsServiceProvider.get(), resourceManagerProvider.get(), solvatecStoresScopeProvider.get(), onAppNotificationServiceProvider.get(), featureTogglingServiceProvider.get());
  }

  public static FeaturesModule_ProvideEmployeesFeatureScopeFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<InAppNotificationService> onAppNotificationServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    // Same parameter order as the constructor; the differing Provider type arguments turn a swap
    // into a compile error.
    return new FeaturesModule_ProvideEmployeesFeatureScopeFactory(module, networkServiceProvider, analyticsServiceProvider, resourceManagerProvider, solvatecStoresScopeProvider, onAppNotificationServiceProvider, featureTogglingServiceProvider);
  }

  public static EmployeesFeatureScope provideEmployeesFeatureScope(FeaturesModule instance,
      NetworkService networkService, AnalyticsService analyticsService,
      ResourceManager resourceManager, SolvatecStoresScope solvatecStoresScope,
      InAppNotificationService inAppNotificationService,
      FeatureTogglingService featureTogglingService) {
    // A null from provideEmployeesFeatureScope becomes a NullPointerException here, so get() never
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEmployeesFeatureScope(networkService, analyticsService, resourceManager, solvatecStoresScope, inAppNotificationService, featureTogglingService));
  }
}
