/*
 * Supplies an Android Context. get() resolves the SolvatecApplication and passes it through
 * CommonModule.provideContext, so Context consumers depend on the application provider being
 * available.
 */
package com.solvatec.di.modules;

import android.content.Context;

import com.solvatec.SolvatecApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds Context from the SolvatecApplication, so Context consumers get whatever the module returns
 * for it.
 */
public final class CommonModule_ProvideContextFactory implements Factory<Context> {
    private final Provider<SolvatecApplication> applicationProvider;
    private final CommonModule module;

    public CommonModule_ProvideContextFactory(CommonModule module, Provider<SolvatecApplication> application) {
        this.module = module;
        this.applicationProvider = application;
    }

    @Override
    public Context get() {
        // The application is resolved per call, and the factory stores only the module and the
        // provider.
        return provideContext(this.module, this.applicationProvider.get());
    }

    public static CommonModule_ProvideContextFactory create(CommonModule module, Provider<SolvatecApplication> application) {
        return new CommonModule_ProvideContextFactory(module, application);
    }

    public static Context provideContext(CommonModule instance, SolvatecApplication application) {
        // checkNotNullFromProvides throws a NullPointerException when provideContext returns null,
        // which stops injection at this binding.
        return Preconditions.checkNotNullFromProvides(instance.provideContext(application));
    }
}
