/*
 * Supplies a DebugPanelFeatureScope by handing nine resolved dependencies to
 * FeaturesModule.provideDebugPanelFeatureScope. These include the SolvatecApplication, a
 * DebugPanelApplication, DebugPanelEnvironments and an AnalyticsService.Config, beside the common
 * services. The constructor or create stores the module and nine providers. Each get() resolves
 * all of them in declaration order and passes them to the static helper, which calls the module
 * and rejects null. No result is kept between calls, so the module method runs once per get().
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.feature.debug_panel.DebugPanelFeatureScope;
import com.solvatec.feature.debug_panel.main.store.DebugPanelApplication;
import com.solvatec.feature.debug_panel.main.store.DebugPanelEnvironments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class FeaturesModule_ProvideDebugPanelFeatureScopeFactory implements Factory<DebugPanelFeatureScope> {
  /**
   * Module shared by every get(); its provideDebugPanelFeatureScope builds the scope.
   */
  private final FeaturesModule module;

  /**
   * Yields the SolvatecApplication passed as the module's first argument.
   */
  private final Provider<SolvatecApplication> applicationProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  /**
   * Provider for the PersistentDataService, resolved on each get().
   */
  private final Provider<PersistentDataService> persistentDataServiceProvider;

  /**
   * Provider for the FeatureTogglingService passed to the module.
   */
  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  /**
   * This provider gives a DebugPanelApplication, not the SolvatecApplication from
   * applicationProvider. The two have different types and cannot be swapped.
   */
  private final Provider<DebugPanelApplication> applicationInfoProvider;

  /**
   * Provider for DebugPanelEnvironments, passed straight through as the environments argument.
   */
  private final Provider<DebugPanelEnvironments> environmentsProvider;

  /**
   * Supplies AnalyticsService.Config, the nested Config type, not an AnalyticsService; it fills
   * the analyticsConfig parameter.
   */
  private final Provider<AnalyticsService.Config> analyticsConfigurationProvider;

  /**
   * Provider for SolvatecStoresScope, the last argument to the module.
   */
  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  public FeaturesModule_ProvideDebugPanelFeatureScopeFactory(FeaturesModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<DebugPanelApplication> applicationInfoProvider,
      Provider<DebugPanelEnvironments> environmentsProvider,
      Provider<AnalyticsService.Config> analyticsConfigurationProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Only references are stored; no provider is resolved during construction.
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.applicationInfoProvider = applicationInfoProvider;
    this.environmentsProvider = environmentsProvider;
    this.analyticsConfigurationProvider = analyticsConfigurationProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public DebugPanelFeatureScope get() {
    // Arguments are resolved left to right, from the application to the stores scope; if any
    // provider throws, the ones after it are not asked and the module is not called.
    return provideDebugPanelFeatureScope(module, applicationProvider.get(), inAppNotificationServiceProvider.get(), persistentDataServiceProvider.get(), featureTogglingServiceProvider.get(), resourceManagerProvider.get(), applicationInfoProvider.get(), environmentsProvider.get(), analyticsConfigurationProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideDebugPanelFeatureScopeFactory create(FeaturesModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<DebugPanelApplication> applicationInfoProvider,
      Provider<DebugPanelEnvironments> environmentsProvider,
      Provider<AnalyticsService.Config> analyticsConfigurationProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Keeps the constructor's order; every provider has a distinct type argument, so a swap fails
    // to compile rather than passing the wrong value.
    return new FeaturesModule_ProvideDebugPanelFeatureScopeFactory(module, applicationProvider, inAppNotificationServiceProvider, persistentDataServiceProvider, featureTogglingServiceProvider, resourceManagerProvider, applicationInfoProvider, environmentsProvider, analyticsConfigurationProvider, solvatecStoresScopeProvider);
  }

  public static DebugPanelFeatureScope provideDebugPanelFeatureScope(FeaturesModule instance,
      SolvatecApplication application, InAppNotificationService inAppNotificationService,
      PersistentDataService persistentDataService,
      FeatureTogglingService featureTogglingService, ResourceManager resourceManager,
      DebugPanelApplication debugPanelApplication, DebugPanelEnvironments environments,
      AnalyticsService.Config analyticsConfig, SolvatecStoresScope solvatecStoresScope) {
    // The value from applicationInfoProvider arrives here as debugPanelApplication;
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDebugPanelFeatureScope(application, inAppNotificationService, persistentDataService, featureTogglingService, resourceManager, debugPanelApplication, environments, analyticsConfig, solvatecStoresScope));
  }
}
