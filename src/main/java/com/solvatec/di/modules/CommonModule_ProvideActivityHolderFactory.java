/*
 * Lets the dependency graph obtain an ActivityHolder. get() resolves the application from its
 * provider and passes it to CommonModule.provideActivityHolder through the static helper, which
 * rejects a null result with a NullPointerException.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.utils.ActivityHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ActivityHolder, which the module builds from the SolvatecApplication instance.
 */
public final class CommonModule_ProvideActivityHolderFactory implements Factory<ActivityHolder> {
    private final Provider<SolvatecApplication> applicationProvider;
    private final CommonModule module;

    public CommonModule_ProvideActivityHolderFactory(CommonModule module, Provider<SolvatecApplication> application) {
        this.module = module;
        this.applicationProvider = application;
    }

    @Override
    public ActivityHolder get() {
        // The application is taken from the provider on each call and the module method is invoked
        // again, so this factory holds no built instance between calls.
        return provideActivityHolder(this.module, this.applicationProvider.get());
    }

    public static CommonModule_ProvideActivityHolderFactory create(CommonModule module, Provider<SolvatecApplication> application) {
        return new CommonModule_ProvideActivityHolderFactory(module, application);
    }

    public static ActivityHolder provideActivityHolder(CommonModule instance, SolvatecApplication application) {
        return Preconditions.checkNotNullFromProvides(instance.provideActivityHolder(application));
    }
}
