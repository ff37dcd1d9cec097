/*
 * Builds TripsFeatureScope from nine dependencies, including the trips and detail-trip stores, an
 * Android Context, feature toggles and the shared SolvatecStoresScope. get() resolves eight of
 * them to instances. It forwards the TripsStore provider itself, so
 * FeaturesModule.provideTripsFeatureScope decides when, and how often, a TripsStore is obtained.
 * The static helper does the module call and rejects a null result.
 */
package com.solvatec.di.modules;

import android.content.Context;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.feature.trips.TripsFeatureScope;
import com.solvatec.feature.trips.common.store.DetailTripStore;
import com.solvatec.feature.trips.common.store.TripsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class FeaturesModule_ProvideTripsFeatureScopeFactory implements Factory<TripsFeatureScope> {
  private final FeaturesModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  /**
   * Kept as a provider and never resolved in this class; the module receives it unchanged.
   */
  private final Provider<TripsStore> tripsStoreProvider;

  private final Provider<DetailTripStore> detailTripStoreProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  /**
   * Which Context arrives depends on the graph's binding for android.content.Context; this factory
   * only forwards it.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * Ten arguments in a fixed order shared with create(). The parameter types are all distinct, so
   * a misplaced one is caught at compile time.
   */
  public FeaturesModule_ProvideTripsFeatureScopeFactory(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<TripsStore> tripsStoreProvider,
      Provider<DetailTripStore> detailTripStoreProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<Context> contextProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.tripsStoreProvider = tripsStoreProvider;
    this.detailTripStoreProvider = detailTripStoreProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.contextProvider = contextProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public TripsFeatureScope get() {
    // Arguments are evaluated left to right, so the eight providers are read in this order.
    // tripsStoreProvider sits fourth but is passed without get(), so this call itself creates no
    // TripsStore.
    return provideTripsFeatureScope(module, networkServiceProvider.get(), analyticsServiceProvider.get(), resourceManagerProvider.get(), tripsStoreProvider, detailTripStoreProvider.get(), inAppNotificationServiceProvider.get(), contextProvider.get(), featureTogglingServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static FeaturesModule_ProvideTripsFeatureScopeFactory create(FeaturesModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<TripsStore> tripsStoreProvider,
      Provider<DetailTripStore> detailTripStoreProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<Context> contextProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    return new FeaturesModule_ProvideTripsFeatureScopeFactory(module, networkServiceProvider, analyticsServiceProvider, resourceManagerProvider, tripsStoreProvider, detailTripStoreProvider, inAppNotificationServiceProvider, contextProvider, featureTogglingServiceProvider, solvatecStoresScopeProvider);
  }

  /**
   * The fourth parameter is a Provider<TripsStore> rather than a TripsStore, unlike every other
   * dependency here. Callers of this static method must therefore pass a provider, which the
   * module can ask for a store later or more than once.
   */
  public static TripsFeatureScope provideTripsFeatureScope(FeaturesModule instance,
      NetworkService networkService, AnalyticsService analyticsService,
      ResourceManager resourceManager, Provider<TripsStore> tripsStoreProvider,
      DetailTripStore detailTripStore, InAppNotificationService inAppNotificationService,
      Context context, FeatureTogglingService featureTogglingService,
      SolvatecStoresScope solvatecStoresScope) {
    // Each get() builds through the module again, with no caching in this class; a null return
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTripsFeatureScope(networkService, analyticsService, resourceManager, tripsStoreProvider, detailTripStore, inAppNotificationService, context, featureTogglingService, solvatecStoresScope));
  }
}
