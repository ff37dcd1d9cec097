/*
 * Creates a ProfileFeatureScope by collecting six services from Providers: resources, analytics,
 * feature toggling, the stores scope, pin code and new-features. They are passed, with the stored
 * FeaturesModule, to provideProfileFeatureScope. The constructor and create only store references;
 * all resolution happens in get, and again on every call. The static provideProfileFeatureScope
 * guards against a null scope from the module.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.stores.NewFeaturesService;
import com.solvatec.core.stores.PinCodeService;
import com.solvatec.feature.profile.ProfileFeatureScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.presentation.resource.ResourceManager;

import today.solvatec.core.entity_store.SolvatecStoresScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideProfileFeatureScopeFactory implements Factory<ProfileFeatureScope> {
  // Holds the module that actually constructs the profile scope. Nothing checks it for null until
  // get dereferences it.
  private final FeaturesModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  // Shares its binding with any other factory created with the same Provider, so the stores scope
  // may be one object seen by several features, depending on how that provider is bound.
  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  private final Provider<PinCodeService> pinCodeServiceProvider;

  private final Provider<NewFeaturesService> newFeaturesServiceProvider;

  public FeaturesModule_ProvideProfileFeatureScopeFactory(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<PinCodeService> pinCodeServiceProvider,
      Provider<NewFeaturesService> newFeaturesServiceProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.pinCodeServiceProvider = pinCodeServiceProvider;
    this.newFeaturesServiceProvider = newFeaturesServiceProvider;
  }

  @Override
  public ProfileFeatureScope get() {
    // Resolution runs left to right: the ResourceManager first, then analytics, toggling, stores
    // scope, pin code, and the NewFeaturesService last. An exception in any provider aborts the
    // call before the module method runs.
    return provideProfileFeatureScope(module, resourceManagerProvider.get(), analyticsServiceProvider.get(), featureTogglingServiceProvider.get(), solvatecStoresScopeProvider.get(), pinCodeServiceProvider.get(), newFeaturesServiceProvider.get());
  }

  public static FeaturesModule_ProvideProfileFeatureScopeFactory create(FeaturesModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<PinCodeService> pinCodeServiceProvider,
      Provider<NewFeaturesService> newFeaturesServiceProvider) {
    // Static shortcut for the constructor with the same six providers after the module, in the
    // same order.
    return new FeaturesModule_ProvideProfileFeatureScopeFactory(module, resourceManagerProvider, analyticsServiceProvider, featureTogglingServiceProvider, solvatecStoresScopeProvider, pinCodeServiceProvider, newFeaturesServiceProvider);
  }

  public static ProfileFeatureScope provideProfileFeatureScope(FeaturesModule instance,
      ResourceManager resourceManager, AnalyticsService analyticsService,
      FeatureTogglingService featureTogglingService, SolvatecStoresScope solvatecStoresScope,
      PinCodeService pinCodeService, NewFeaturesService newFeaturesService) {
    // A null return from provideProfileFeatureScope becomes a NullPointerException here. A
    // successful call therefore always yields a non-null ProfileFeatureScope.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileFeatureScope(resourceManager, analyticsService, featureTogglingService, solvatecStoresScope, pinCodeService, newFeaturesService));
  }
}
