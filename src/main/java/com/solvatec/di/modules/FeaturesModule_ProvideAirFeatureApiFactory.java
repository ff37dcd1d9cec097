/*
 * Supplies an OldAirFeatureScope to the dependency graph by handing five resolved dependencies to
 * FeaturesModule.provideAirFeatureApi. The constructor, or create, stores the module and one typed
 * Provider per dependency. Each get() resolves every provider again and passes the values to the
 * static provideAirFeatureApi, which calls the module method and rejects a null result. This class
 * caches nothing, so the module method runs once per get().
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.air_search.OldAirFeatureScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class FeaturesModule_ProvideAirFeatureApiFactory implements Factory<OldAirFeatureScope> {
  /**
   * Held by reference, so any state the module keeps is shared by every get() on this factory.
   */
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  public FeaturesModule_ProvideAirFeatureApiFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Providers are only stored here and are not resolved until get(), so building the factory
    // does not build any dependency.
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public OldAirFeatureScope get() {
    // Java evaluates arguments left to right, so the providers are asked in the order network,
    // resources, analytics, notifications, stores; if one throws, the later ones are never asked
    // and the module method does not run.
    return provideAirFeatureApi(module, networkServiceProvider.get(), resourceManagerProvider.get(), analyticsServiceProvider.get(), inAppNotificationServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideAirFeatureApiFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Static twin of the constructor, with the same parameter order; because each Provider has a
    // different type argument, swapping two of them fails to compile rather than miswiring.
    return new FeaturesModule_ProvideAirFeatureApiFactory(module, networkServiceProvider, resourceManagerProvider, analyticsServiceProvider, inAppNotificationServiceProvider, solvatecStoresScopeProvider);
  }

  public static OldAirFeatureScope provideAirFeatureApi(FeaturesModule instance,
      NetworkService networkService, ResourceManager resourceManager,
      AnalyticsService analyticsService, InAppNotificationService inAppNotificationService,
      SolvatecStoresScope solvatecStoresScope) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so get() either returns a non-null scope or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideAirFeatureApi(networkService, resourceManager, analyticsService, inAppNotificationService, solvatecStoresScope));
  }
}
