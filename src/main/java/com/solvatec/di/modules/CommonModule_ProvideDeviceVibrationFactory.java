/*
 * Builds the VibrationManager from a Context through CommonModule.provideDeviceVibration. It asks
 * for a Context provider rather than the application, so it receives whatever the graph binds for
 * Context.
 */
package com.solvatec.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.design.components.wrappers.VibrationManager;

public final class CommonModule_ProvideDeviceVibrationFactory implements Factory<VibrationManager> {
    private final Provider<Context> contextProvider;
    private final CommonModule module;

    public CommonModule_ProvideDeviceVibrationFactory(CommonModule module, Provider<Context> context) {
        this.module = module;
        this.contextProvider = context;
    }

    @Override
    public VibrationManager get() {
        // The Context is resolved on each call, and the static helper null-checks the result.
        return provideDeviceVibration(this.module, this.contextProvider.get());
    }

    public static CommonModule_ProvideDeviceVibrationFactory create(CommonModule module, Provider<Context> context) {
        return new CommonModule_ProvideDeviceVibrationFactory(module, context);
    }

    public static VibrationManager provideDeviceVibration(CommonModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideDeviceVibration(context));
    }
}
