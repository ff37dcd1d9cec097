/*
 * Supplies a MainFeatureApi by passing the AnalyticsService from its Provider to
 * FeaturesModule.provideMainFeature. get repeats that call each time without caching, and a null
 * result is rejected.
 */
package com.solvatec.di.modules;

import com.solvatec.core.analytics.AnalyticsService;
import com.solvatec.feature.main.MainFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideMainFeatureFactory implements Factory<MainFeatureApi> {
  private final FeaturesModule module;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public FeaturesModule_ProvideMainFeatureFactory(FeaturesModule module,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.module = module;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public MainFeatureApi get() {
    // The analytics provider is asked again on every call, so whether instances are reused depends
    // on how that provider is bound.
    return provideMainFeature(module, analyticsServiceProvider.get());
  }

  public static FeaturesModule_ProvideMainFeatureFactory create(FeaturesModule module,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new FeaturesModule_ProvideMainFeatureFactory(module, analyticsServiceProvider);
  }

  public static MainFeatureApi provideMainFeature(FeaturesModule instance,
      AnalyticsService analyticsService) {
    // If the module method returns null, a NullPointerException is raised here rather than null
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideMainFeature(analyticsService));
  }
}
