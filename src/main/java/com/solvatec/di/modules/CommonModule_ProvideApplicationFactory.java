/*
 * Exposes the application under its framework type. get() pulls the SolvatecApplication from its
 * provider and routes it through CommonModule.provideApplication, with a null check on what comes
 * back.
 */
package com.solvatec.di.modules;

import android.app.Application;

import com.solvatec.SolvatecApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds the plain Application type from the SolvatecApplication, so consumers can ask for
 * Application without naming the app class.
 */
public final class CommonModule_ProvideApplicationFactory implements Factory<Application> {
    private final Provider<SolvatecApplication> applicationProvider;
    private final CommonModule module;

    /**
     * The parameter is named mainApplication but is stored in applicationProvider. It is a
     * provider that is resolved only when get() runs, not at construction.
     */
    public CommonModule_ProvideApplicationFactory(CommonModule module, Provider<SolvatecApplication> mainApplication) {
        this.module = module;
        this.applicationProvider = mainApplication;
    }

    @Override
    public Application get() {
        return provideApplication(this.module, this.applicationProvider.get());
    }

    public static CommonModule_ProvideApplicationFactory create(CommonModule module, Provider<SolvatecApplication> mainApplication) {
        return new CommonModule_ProvideApplicationFactory(module, mainApplication);
    }

    public static Application provideApplication(CommonModule instance, SolvatecApplication mainApplication) {
        // A null return from the module method throws a NullPointerException here instead of
        // injecting null.
        return Preconditions.checkNotNullFromProvides(instance.provideApplication(mainApplication));
    }
}
