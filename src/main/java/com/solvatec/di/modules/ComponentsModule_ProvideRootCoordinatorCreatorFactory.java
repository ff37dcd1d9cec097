/*
 * Produces the NavigationCoordinatorCreator<RootCoordinator> by gathering eleven dependencies and
 * passing them, with a ComponentsModule, to that module's provideRootCoordinatorCreator. The
 * inputs include the creators for AuthCoordinator, SolvatecHomeCoordinator and PinCodeCoordinator,
 * so those creators must be obtainable before the root creator can be made. get() resolves every
 * Provider in declaration order and calls the static helper, which rejects a null result. Nothing
 * is cached between calls.
 */
package com.solvatec.di.modules;

import com.solvatec.core.feature_toggling.FeatureTogglingService;
import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.core.stores.PinCodeService;
import com.solvatec.core.workspace.WorkspaceService;
import com.solvatec.data.feature_toggling.providers.ToggleFeatureProvider;
import com.solvatec.data.services.AuthService;
import com.solvatec.feature.debug_panel.DebugPanelFeatureScope;
import com.solvatec.presentation.coordinators.auth.AuthCoordinator;
import com.solvatec.presentation.coordinators.home.SolvatecHomeCoordinator;
import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator;
import com.solvatec.presentation.coordinators.root.RootCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorCreator;
import stg.coordinator.NavigationCoordinatorWithParamsCreator;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * Holds one module and eleven providers, all fixed at construction. The component calls get() each
 * time it needs the root creator.
 */
public final class ComponentsModule_ProvideRootCoordinatorCreatorFactory implements Factory<NavigationCoordinatorCreator<RootCoordinator>> {
  private final ComponentsModule module;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  /**
   * Holds a Provider whose value type is ToggleFeatureProvider. get() unwraps it, so the module
   * receives the ToggleFeatureProvider value itself, not this Provider.
   */
  private final Provider<ToggleFeatureProvider> toggleFeatureProvider;

  private final Provider<DebugPanelFeatureScope> debugPanelFeatureScopeProvider;

  private final Provider<WorkspaceService> workspaceServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * The three coordinator creators also arrive through providers, so the root creator's need for
   * the auth, home and pin-code creators is met only when get() runs, not when this factory is
   * built.
   */
  private final Provider<NavigationCoordinatorCreator<AuthCoordinator>> authCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorCreator<SolvatecHomeCoordinator>> solvatecHomeCoordinatorCreatorProvider;

  private final Provider<NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>> pinCodeCoordinatorCreatorProvider;

  private final Provider<PinCodeService> pinCodeServiceProvider;

  private final Provider<FeatureTogglingService> featureTogglingServiceProvider;

  /**
   * Only assigns fields. No provider is called and nothing is null-checked until get() runs, so a
   * null module or provider surfaces there as a NullPointerException.
   */
  public ComponentsModule_ProvideRootCoordinatorCreatorFactory(
      ComponentsModule module,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AuthService> authServiceProvider,
      Provider<ToggleFeatureProvider> toggleFeatureProvider,
      Provider<DebugPanelFeatureScope> debugPanelFeatureScopeProvider,
      Provider<WorkspaceService> workspaceServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<NavigationCoordinatorCreator<AuthCoordinator>> authCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorCreator<SolvatecHomeCoordinator>> solvatecHomeCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>> pinCodeCoordinatorCreatorProvider,
      Provider<PinCodeService> pinCodeServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    this.module = module;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.toggleFeatureProvider = toggleFeatureProvider;
    this.debugPanelFeatureScopeProvider = debugPanelFeatureScopeProvider;
    this.workspaceServiceProvider = workspaceServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
    this.authCoordinatorCreatorProvider = authCoordinatorCreatorProvider;
    this.solvatecHomeCoordinatorCreatorProvider = solvatecHomeCoordinatorCreatorProvider;
    this.pinCodeCoordinatorCreatorProvider = pinCodeCoordinatorCreatorProvider;
    this.pinCodeServiceProvider = pinCodeServiceProvider;
    this.featureTogglingServiceProvider = featureTogglingServiceProvider;
  }

  /**
   * Each call re-queries all eleven providers in argument order. An exception from any provider
   * stops the call before the module method runs, and no partial result is kept.
   */
  @Override
  public NavigationCoordinatorCreator<RootCoordinator> get() {
    // The two NavigationCoordinatorCreator arguments differ only in their type argument,
    // AuthCoordinator versus SolvatecHomeCoordinator. ToggleFeatureProvider and
    // FeatureTogglingService are also separate types. Because of this, swapping either pair fails
    // to compile.
    return provideRootCoordinatorCreator(
        module,
        inAppNotificationServiceProvider.get(),
        authServiceProvider.get(),
        toggleFeatureProvider.get(),
        debugPanelFeatureScopeProvider.get(),
        workspaceServiceProvider.get(),
        solvatecStoresScopeProvider.get(),
        authCoordinatorCreatorProvider.get(),
        solvatecHomeCoordinatorCreatorProvider.get(),
        pinCodeCoordinatorCreatorProvider.get(),
        pinCodeServiceProvider.get(),
        featureTogglingServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor, with parameters in the same order. It returns a fresh
   * factory each time and, like the constructor, calls none of the providers.
   */
  public static ComponentsModule_ProvideRootCoordinatorCreatorFactory create(
      ComponentsModule module,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<AuthService> authServiceProvider,
      Provider<ToggleFeatureProvider> toggleFeatureProvider,
      Provider<DebugPanelFeatureScope> debugPanelFeatureScopeProvider,
      Provider<WorkspaceService> workspaceServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider,
      Provider<NavigationCoordinatorCreator<AuthCoordinator>> authCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorCreator<SolvatecHomeCoordinator>> solvatecHomeCoordinatorCreatorProvider,
      Provider<NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>> pinCodeCoordinatorCreatorProvider,
      Provider<PinCodeService> pinCodeServiceProvider,
      Provider<FeatureTogglingService> featureTogglingServiceProvider) {
    return new ComponentsModule_ProvideRootCoordinatorCreatorFactory(
        module,
        inAppNotificationServiceProvider,
        authServiceProvider,
        toggleFeatureProvider,
        debugPanelFeatureScopeProvider,
        workspaceServiceProvider,
        solvatecStoresScopeProvider,
        authCoordinatorCreatorProvider,
        solvatecHomeCoordinatorCreatorProvider,
        pinCodeCoordinatorCreatorProvider,
        pinCodeServiceProvider,
        featureTogglingServiceProvider);
  }

  /**
   * Takes ready values instead of providers and forwards them unchanged, by position, to the
   * module instance. Its parameter order must therefore stay aligned with the module method's.
   */
  public static NavigationCoordinatorCreator<RootCoordinator> provideRootCoordinatorCreator(
      ComponentsModule instance,
      InAppNotificationService inAppNotificationService,
      AuthService authService,
      ToggleFeatureProvider toggleFeatureProvider,
      DebugPanelFeatureScope debugPanelFeatureScope,
      WorkspaceService workspaceService,
      SolvatecStoresScope solvatecStoresScope,
      NavigationCoordinatorCreator<AuthCoordinator> authCoordinatorCreator,
      NavigationCoordinatorCreator<SolvatecHomeCoordinator> solvatecHomeCoordinatorCreator,
      NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params> pinCodeCoordinatorCreator,
      PinCodeService pinCodeService,
      FeatureTogglingService featureTogglingService) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of this helper and of get() never receive a null root creator.
    return Preconditions.checkNotNullFromProvides(
        instance.provideRootCoordinatorCreator(
            inAppNotificationService,
            authService,
            toggleFeatureProvider,
            debugPanelFeatureScope,
            workspaceService,
            solvatecStoresScope,
            authCoordinatorCreator,
            solvatecHomeCoordinatorCreator,
            pinCodeCoordinatorCreator,
            pinCodeService,
            featureTogglingService));
  }
}
