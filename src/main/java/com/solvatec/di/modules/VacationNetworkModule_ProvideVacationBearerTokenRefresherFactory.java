/*
 * Supplies a VacationBearerTokenRefresher by calling
 * VacationNetworkModule.provideVacationBearerTokenRefresher. Unlike the other factories here, it
 * passes the WorkspaceService Provider through without resolving it.
 */
package com.solvatec.di.modules;

import com.solvatec.core.workspace.WorkspaceService;
import com.solvatec.vacation.network.VacationBearerTokenRefresher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VacationNetworkModule_ProvideVacationBearerTokenRefresherFactory implements Factory<VacationBearerTokenRefresher> {
  private final VacationNetworkModule module;

  private final Provider<WorkspaceService> workspaceServiceProvider;

  public VacationNetworkModule_ProvideVacationBearerTokenRefresherFactory(
      VacationNetworkModule module, Provider<WorkspaceService> workspaceServiceProvider) {
    this.module = module;
    this.workspaceServiceProvider = workspaceServiceProvider;
  }

  @Override
  public VacationBearerTokenRefresher get() {
    // The Provider itself is handed over rather than its get() result, so this factory never
    // creates a WorkspaceService. Whether and how often one is created depends on the module
    // method and the refresher it returns.
    return provideVacationBearerTokenRefresher(module, workspaceServiceProvider);
  }

  public static VacationNetworkModule_ProvideVacationBearerTokenRefresherFactory create(
      VacationNetworkModule module, Provider<WorkspaceService> workspaceServiceProvider) {
    return new VacationNetworkModule_ProvideVacationBearerTokenRefresherFactory(module, workspaceServiceProvider);
  }

  public static VacationBearerTokenRefresher provideVacationBearerTokenRefresher(
      VacationNetworkModule instance, Provider<WorkspaceService> workspaceServiceProvider) {
    // Throws a NullPointerException if the module returns null instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideVacationBearerTokenRefresher(workspaceServiceProvider));
  }
}
