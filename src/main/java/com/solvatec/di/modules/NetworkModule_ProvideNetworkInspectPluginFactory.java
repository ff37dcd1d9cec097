/*
 * Supplies a NetworkInspectorPlugin to Dagger. It resolves the Application from its provider and
 * passes it to NetworkModule.provideNetworkInspectPlugin. create builds the factory, and the
 * static method makes the call and checks the result for null.
 */
package com.solvatec.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.network.inspector.NetworkInspectorPlugin;

public final class NetworkModule_ProvideNetworkInspectPluginFactory implements Factory<NetworkInspectorPlugin> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideNetworkInspectPluginFactory(NetworkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NetworkInspectorPlugin get() {
    return provideNetworkInspectPlugin(module, applicationProvider.get());
  }

  public static NetworkModule_ProvideNetworkInspectPluginFactory create(NetworkModule module,
      Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideNetworkInspectPluginFactory(module, applicationProvider);
  }

  public static NetworkInspectorPlugin provideNetworkInspectPlugin(NetworkModule instance,
      Application application) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // missing plugin fails here rather than where it is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkInspectPlugin(application));
  }
}
