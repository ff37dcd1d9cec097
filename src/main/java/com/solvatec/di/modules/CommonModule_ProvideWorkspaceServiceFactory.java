/*
 * Supplies a WorkspaceService to Dagger by collecting five dependencies and passing them to
 * CommonModule's provideWorkspaceService: a vibration manager, two network services, the
 * persistent data service and the in-app notification service. The constructor and create() only
 * store the providers, and nothing is resolved until get(), which hands the resolved values to the
 * static helper. The helper calls the module and throws NullPointerException if the result is
 * null.
 */
package com.solvatec.di.modules;

import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.network.NetworkService;
import com.solvatec.core.network.VacationNetworkService;
import com.solvatec.core.persistent_data.PersistentDataService;
import com.solvatec.core.workspace.WorkspaceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.design.components.wrappers.VibrationManager;

public final class CommonModule_ProvideWorkspaceServiceFactory implements Factory<WorkspaceService> {
  private final CommonModule module;

  private final Provider<VibrationManager> vibrationManagerProvider;

  /**
   * This is the com.solvatec.core.network NetworkService. VacationNetworkService is a separate
   * type with its own provider, and both are passed to the module.
   */
  private final Provider<NetworkService> networkServiceSolvatecProvider;

  private final Provider<VacationNetworkService> networkServiceVacationProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  /**
   * When bound through its CommonModule factory, InAppNotificationService is itself built from a
   * VibrationManager, so one get() here can reach the vibration manager binding twice: once
   * directly and once through this provider.
   */
  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  public CommonModule_ProvideWorkspaceServiceFactory(CommonModule module,
      Provider<VibrationManager> vibrationManagerProvider,
      Provider<NetworkService> networkServiceSolvatecProvider,
      Provider<VacationNetworkService> networkServiceVacationProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    this.module = module;
    this.vibrationManagerProvider = vibrationManagerProvider;
    this.networkServiceSolvatecProvider = networkServiceSolvatecProvider;
    this.networkServiceVacationProvider = networkServiceVacationProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
  }

  @Override
  public WorkspaceService get() {
    // Providers resolve left to right: vibration manager, the com.solvatec NetworkService,
    // VacationNetworkService, persistent data, then in-app notifications. No result is cached
    // here.
    return provideWorkspaceService(module, vibrationManagerProvider.get(), networkServiceSolvatecProvider.get(), networkServiceVacationProvider.get(), persistentDataServiceProvider.get(), inAppNotificationServiceProvider.get());
  }

  /**
   * This does the same as the public constructor. It stores the providers without resolving any of
   * them.
   */
  public static CommonModule_ProvideWorkspaceServiceFactory create(CommonModule module,
      Provider<VibrationManager> vibrationManagerProvider,
      Provider<NetworkService> networkServiceSolvatecProvider,
      Provider<VacationNetworkService> networkServiceVacationProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider) {
    return new CommonModule_ProvideWorkspaceServiceFactory(module, vibrationManagerProvider, networkServiceSolvatecProvider, networkServiceVacationProvider, persistentDataServiceProvider, inAppNotificationServiceProvider);
  }

  /**
   * Because the helper is static, code holding resolved values can build a workspace service
   * directly. Its parameter order must match the module method's.
   */
  public static WorkspaceService provideWorkspaceService(CommonModule instance,
      VibrationManager vibrationManager, NetworkService networkServiceSolvatec,
      VacationNetworkService networkServiceVacation,
      PersistentDataService persistentDataService,
      InAppNotificationService inAppNotificationService) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkspaceService(vibrationManager, networkServiceSolvatec, networkServiceVacation, persistentDataService, inAppNotificationService));
  }
}
