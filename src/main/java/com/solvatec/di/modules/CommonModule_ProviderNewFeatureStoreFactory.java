/*
 * Supplies a NewFeaturesService on demand by calling CommonModule.providerNewFeatureStore with a
 * FeatureTogglingService and a PersistentDataService taken from their providers. The static create
 * method builds the factory, get resolves both providers and hands the values to the static
 * helper, and that helper rejects a null result. No instance is kept, so each get call runs the
 * module method again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.core.stores.NewFeaturesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProviderNewFeatureStoreFactory implements Factory<NewFeaturesService> {
  private final CommonModule module;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  public CommonModule_ProviderNewFeatureStoreFactory(
      CommonModule module,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    this.module = module;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
  }

  @Override
  public NewFeaturesService get() {
    // Both providers are called on every get, feature toggling first, since Java evaluates
    // arguments left to right; if either throws, the module method is never reached.
    return providerNewFeatureStore(module, featureTogglingServiceProvider.get(), persistentDataServiceProvider.get());
  }

  public static CommonModule_ProviderNewFeatureStoreFactory create(
      CommonModule module,
      Provider<FeatureTogglingService> featureTogglingServiceProvider,
      Provider<PersistentDataService> persistentDataServiceProvider) {
    return new CommonModule_ProviderNewFeatureStoreFactory(module, featureTogglingServiceProvider, persistentDataServiceProvider);
  }

  public static NewFeaturesService providerNewFeatureStore(CommonModule instance,
      FeatureTogglingService featureTogglingService, PersistentDataService persistentDataService) {
    return Preconditions.checkNotNullFromProvides(instance.providerNewFeatureStore(featureTogglingService, persistentDataService));
  }
}
