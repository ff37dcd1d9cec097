/*
 * Supplies a Timber.Tree to Dagger by calling CommonModule's provideTreeLogger. That method takes
 * no dependencies, so the factory holds only the module.
 */
package com.solvatec.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import timber.log.Timber;

public final class CommonModule_ProvideTreeLoggerFactory implements Factory<Timber.Tree> {
  private final CommonModule module;

  public CommonModule_ProvideTreeLoggerFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Timber.Tree get() {
    return provideTreeLogger(module);
  }

  public static CommonModule_ProvideTreeLoggerFactory create(CommonModule module) {
    return new CommonModule_ProvideTreeLoggerFactory(module);
  }

  public static Timber.Tree provideTreeLogger(CommonModule instance) {
    // A null tree from the module becomes a NullPointerException here instead of reaching Timber.
    return Preconditions.checkNotNullFromProvides(instance.provideTreeLogger());
  }
}
