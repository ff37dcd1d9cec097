/*
 * Supplies a SignalRService to Dagger by handing six dependencies to
 * SolvatecNetworkModule.providerSignalRService. The constructor and create() only store the module
 * and the providers. Each get() resolves every provider and passes the values to the static
 * providerSignalRService, which calls the module and rejects a null result. The factory keeps no
 * result, so every get() calls the module method again.
 */
package com.solvatec.di.modules;

import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.core.network.common.HeaderInterceptor;
import com.solvatec.core.signalr.SignalRService;
import com.solvatec.core.workspace.WorkspaceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class SolvatecNetworkModule_ProviderSignalRServiceFactory implements Factory<SignalRService> {
  /**
   * The module instance whose providerSignalRService does the actual construction; it is held for
   * the factory's lifetime and reused on every get().
   */
  private final SolvatecNetworkModule module;

  private final Provider<NetworkService.BaseUrlProvider> baseUrlProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<WorkspaceService> workspaceServiceProvider;

  private final Provider<SolvatecStoresScope> storesScopeProvider;

  private final Provider<FeatureTogglingService> togglingServiceProvider;

  /**
   * Written fully qualified because this type differs from the imported
   * com.solvatec.core.network.NetworkService, whose BaseUrlProvider is injected above.
   */
  private final Provider<stg.network.NetworkService> networkServiceProvider;

  /**
   * Only stores references and resolves no provider, so the factory can be built before any of the
   * six dependencies can be created.
   */
  public SolvatecNetworkModule_ProviderSignalRServiceFactory(
      SolvatecNetworkModule module, Provider<NetworkService.BaseUrlProvider> baseUrlProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<WorkspaceService> workspaceServiceProvider,
      Provider<SolvatecStoresScope> storesScopeProvider,
      Provider<FeatureTogglingService> togglingServiceProvider,
      Provider<stg.network.NetworkService> networkServiceProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.workspaceServiceProvider = workspaceServiceProvider;
    this.storesScopeProvider = storesScopeProvider;
    this.togglingServiceProvider = togglingServiceProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public SignalRService get() {
    // Java evaluates arguments left to right, so the providers are resolved in parameter order on
    // every call. If one of them throws, the later ones are never resolved and the module method
    // is not reached.
    return providerSignalRService(module, baseUrlProvider.get(), headerInterceptorProvider.get(), workspaceServiceProvider.get(), storesScopeProvider.get(), togglingServiceProvider.get(), networkServiceProvider.get());
  }

  /**
   * Static entry point that builds the factory exactly as the constructor does, with the same
   * argument order.
   */
  public static SolvatecNetworkModule_ProviderSignalRServiceFactory create(
      SolvatecNetworkModule module, Provider<NetworkService.BaseUrlProvider> baseUrlProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<WorkspaceService> workspaceServiceProvider,
      Provider<SolvatecStoresScope> storesScopeProvider,
      Provider<FeatureTogglingService> togglingServiceProvider,
      Provider<stg.network.NetworkService> networkServiceProvider) {
    return new SolvatecNetworkModule_ProviderSignalRServiceFactory(module, baseUrlProvider, headerInterceptorProvider, workspaceServiceProvider, storesScopeProvider, togglingServiceProvider, networkServiceProvider);
  }

  /**
   * Takes already-resolved values, so a caller that holds the dependencies can build a
   * SignalRService without going through any Provider.
   */
  public static SignalRService providerSignalRService(SolvatecNetworkModule instance,
      NetworkService.BaseUrlProvider baseUrlProvider, HeaderInterceptor headerInterceptor,
      WorkspaceService workspaceService, SolvatecStoresScope storesScope,
      FeatureTogglingService togglingService, stg.network.NetworkService networkService) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // neither get() nor this method ever hands out null.
    return Preconditions.checkNotNullFromProvides(instance.providerSignalRService(baseUrlProvider, headerInterceptor, workspaceService, storesScope, togglingService, networkService));
  }
}
