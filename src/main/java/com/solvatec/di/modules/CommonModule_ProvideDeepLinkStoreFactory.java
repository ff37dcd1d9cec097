/*
 * Supplies the DeepLinkStore by calling CommonModule's no-argument provideDeepLinkStore each time
 * get() runs, and the factory needs only the module.
 */
package com.solvatec.di.modules;

import com.solvatec.core.deep_link_store.DeepLinkStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideDeepLinkStoreFactory implements Factory<DeepLinkStore> {
    private final CommonModule module;

    public CommonModule_ProvideDeepLinkStoreFactory(CommonModule module) {
        this.module = module;
    }

    @Override
    public DeepLinkStore get() {
        return provideDeepLinkStore(this.module);
    }

    public static CommonModule_ProvideDeepLinkStoreFactory create(CommonModule module) {
        return new CommonModule_ProvideDeepLinkStoreFactory(module);
    }

    public static DeepLinkStore provideDeepLinkStore(CommonModule instance) {
        // A null store from the module raises a NullPointerException here rather than being
        // injected.
        return Preconditions.checkNotNullFromProvides(instance.provideDeepLinkStore());
    }
}
