/*
 * Supplies Dagger with a FeatureTogglingService, built by
 * FeatureTogglingModule.provideFeatureTogglingService from a WorkspaceService and a
 * ToggleFeatureProvider. get() resolves the workspace service and then the toggle provider. The
 * static provideFeatureTogglingService calls the module and rejects a null result. The
 * ToggleFeatureProvider input has the type produced by
 * FeatureTogglingModule_ProvideFeatureToggleProviderFactory, and the resulting service is a type
 * that the trips and home coordinator factories take.
 */
package com.solvatec.di.modules;

import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.workspace.WorkspaceService;
import com.solvatec.data.feature_toggling.providers.ToggleFeatureProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeatureTogglingModule_ProvideFeatureTogglingServiceFactory implements Factory<FeatureTogglingService> {
  private final FeatureTogglingModule module;

  private final Provider<WorkspaceService> workspaceServiceProvider;

  /**
   * Unlike the other fields, this name lacks the Provider suffix, yet it holds a Provider that
   * must be resolved with get() before its value is used.
   */
  private final Provider<ToggleFeatureProvider> toggleFeatureProvider;

  public FeatureTogglingModule_ProvideFeatureTogglingServiceFactory(FeatureTogglingModule module,
      Provider<WorkspaceService> workspaceServiceProvider,
      Provider<ToggleFeatureProvider> toggleFeatureProvider) {
    this.module = module;
    this.workspaceServiceProvider = workspaceServiceProvider;
    this.toggleFeatureProvider = toggleFeatureProvider;
  }

  @Override
  public FeatureTogglingService get() {
    return provideFeatureTogglingService(module, workspaceServiceProvider.get(), toggleFeatureProvider.get());
  }

  public static FeatureTogglingModule_ProvideFeatureTogglingServiceFactory create(
      FeatureTogglingModule module, Provider<WorkspaceService> workspaceServiceProvider,
      Provider<ToggleFeatureProvider> toggleFeatureProvider) {
    return new FeatureTogglingModule_ProvideFeatureTogglingServiceFactory(module, workspaceServiceProvider, toggleFeatureProvider);
  }

  public static FeatureTogglingService provideFeatureTogglingService(
      FeatureTogglingModule instance, WorkspaceService workspaceService,
      ToggleFeatureProvider toggleFeatureProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureTogglingService(workspaceService, toggleFeatureProvider));
  }
}
