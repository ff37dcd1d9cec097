/*
 * Supplies the PersistentDataService by combining three inputs in
 * CommonModule.providerStoreService: the application, the debug panel environments and a static
 * base URL provider. get pulls each input from its provider in parameter order and hands them to
 * the static helper, which throws a NullPointerException rather than return a null service. The
 * factory holds only the module and the three providers, so each get call asks the module for a
 * result again.
 */
package com.solvatec.di.modules;

import com.solvatec.SolvatecApplication;
import com.solvatec.core.network.NetworkService;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.feature.debug_panel.main.store.DebugPanelEnvironments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProviderStoreServiceFactory implements Factory<PersistentDataService> {
  private final CommonModule module;

  private final Provider<SolvatecApplication> applicationProvider;

  private final Provider<DebugPanelEnvironments> debugPanelEnvironmentsProvider;

  /**
   * Supplies the fixed base URL variant, NetworkService.BaseUrlProvider.Static, not the general
   * NetworkService; its value reaches the module as networkUrl.
   */
  private final Provider<NetworkService.BaseUrlProvider.Static> networkUrlProvider;

  public CommonModule_ProviderStoreServiceFactory(CommonModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<DebugPanelEnvironments> debugPanelEnvironmentsProvider,
      Provider<NetworkService.BaseUrlProvider.Static> networkUrlProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.debugPanelEnvironmentsProvider = debugPanelEnvironmentsProvider;
    this.networkUrlProvider = networkUrlProvider;
  }

  @Override
  public PersistentDataService get() {
    return providerStoreService(module, applicationProvider.get(), debugPanelEnvironmentsProvider.get(), networkUrlProvider.get());
  }

  public static CommonModule_ProviderStoreServiceFactory create(CommonModule module,
      Provider<SolvatecApplication> applicationProvider,
      Provider<DebugPanelEnvironments> debugPanelEnvironmentsProvider,
      Provider<NetworkService.BaseUrlProvider.Static> networkUrlProvider) {
    return new CommonModule_ProviderStoreServiceFactory(module, applicationProvider, debugPanelEnvironmentsProvider, networkUrlProvider);
  }

  /**
   * Usable without a factory instance when the three inputs are already at hand; the null check
   * applies here too.
   */
  public static PersistentDataService providerStoreService(CommonModule instance,
      SolvatecApplication application, DebugPanelEnvironments debugPanelEnvironments,
      NetworkService.BaseUrlProvider.Static networkUrl) {
    return Preconditions.checkNotNullFromProvides(instance.providerStoreService(application, debugPanelEnvironments, networkUrl));
  }
}
