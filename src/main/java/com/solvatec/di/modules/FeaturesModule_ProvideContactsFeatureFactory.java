/*
 * Supplies a ContactsFeatureApi from FeaturesModule.provideContactsFeature, which takes no
 * dependencies, so the factory holds only the module.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.contacts.ContactsFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeaturesModule_ProvideContactsFeatureFactory implements Factory<ContactsFeatureApi> {
  private final FeaturesModule module;

  public FeaturesModule_ProvideContactsFeatureFactory(FeaturesModule module) {
    this.module = module;
  }

  @Override
  public ContactsFeatureApi get() {
    // Calls the module on every get(); nothing is cached here.
    return provideContactsFeature(module);
  }

  public static FeaturesModule_ProvideContactsFeatureFactory create(FeaturesModule module) {
    return new FeaturesModule_ProvideContactsFeatureFactory(module);
  }

  public static ContactsFeatureApi provideContactsFeature(FeaturesModule instance) {
    // A null from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideContactsFeature());
  }
}
