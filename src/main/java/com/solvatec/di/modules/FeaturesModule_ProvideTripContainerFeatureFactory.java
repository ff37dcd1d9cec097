/*
 * Supplies TripContainerFeatureApi straight from FeaturesModule.provideTripContainerFeature, which
 * takes no dependencies, so the factory holds only the module.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.trip_container.TripContainerFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeaturesModule_ProvideTripContainerFeatureFactory implements Factory<TripContainerFeatureApi> {
  private final FeaturesModule module;

  public FeaturesModule_ProvideTripContainerFeatureFactory(FeaturesModule module) {
    this.module = module;
  }

  @Override
  public TripContainerFeatureApi get() {
    return provideTripContainerFeature(module);
  }

  public static FeaturesModule_ProvideTripContainerFeatureFactory create(FeaturesModule module) {
    return new FeaturesModule_ProvideTripContainerFeatureFactory(module);
  }

  public static TripContainerFeatureApi provideTripContainerFeature(FeaturesModule instance) {
    // Each call asks the module again, with nothing cached here, and throws NullPointerException
    // if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTripContainerFeature());
  }
}
