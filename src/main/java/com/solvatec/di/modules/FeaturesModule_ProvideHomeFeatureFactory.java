/*
 * Supplies the home feature API by calling the FeaturesModule method that takes no arguments. The
 * factory holds only the module, and each get call invokes that method again.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.home.HomeFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeaturesModule_ProvideHomeFeatureFactory implements Factory<HomeFeatureApi> {
  private final FeaturesModule module;

  public FeaturesModule_ProvideHomeFeatureFactory(FeaturesModule module) {
    this.module = module;
  }

  @Override
  public HomeFeatureApi get() {
    return provideHomeFeature(module);
  }

  public static FeaturesModule_ProvideHomeFeatureFactory create(FeaturesModule module) {
    return new FeaturesModule_ProvideHomeFeatureFactory(module);
  }

  public static HomeFeatureApi provideHomeFeature(FeaturesModule instance) {
    // Throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeFeature());
  }
}
