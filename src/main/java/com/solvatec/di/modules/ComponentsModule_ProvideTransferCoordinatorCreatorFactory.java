/*
 * Supplies Dagger with a creator for TransferCoordinator navigation by passing one
 * TransferFeatureScope, taken from transferProvider on each get(), to
 * ComponentsModule.provideTransferCoordinatorCreator. The static provideTransferCoordinatorCreator
 * wraps that module call with a non-null check, and create is a static alternative to the
 * constructor.
 */
package com.solvatec.di.modules;

import com.solvatec.feature.transfer.TransferFeatureScope;
import com.solvatec.presentation.coordinators.home.transfer.TransferCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

public final class ComponentsModule_ProvideTransferCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>> {
  private final ComponentsModule module;

  private final Provider<TransferFeatureScope> transferProvider;

  public ComponentsModule_ProvideTransferCoordinatorCreatorFactory(ComponentsModule module,
      Provider<TransferFeatureScope> transferProvider) {
    this.module = module;
    this.transferProvider = transferProvider;
  }

  /**
   * Resolves the scope at call time rather than at construction, so the provider is consulted once
   * per get(). A null creator from the module raises NullPointerException through
   * checkNotNullFromProvides.
   */
  @Override
  public NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params> get(
      ) {
    return provideTransferCoordinatorCreator(module, transferProvider.get());
  }

  public static ComponentsModule_ProvideTransferCoordinatorCreatorFactory create(
      ComponentsModule module, Provider<TransferFeatureScope> transferProvider) {
    return new ComponentsModule_ProvideTransferCoordinatorCreatorFactory(module, transferProvider);
  }

  public static NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params> provideTransferCoordinatorCreator(
      ComponentsModule instance, TransferFeatureScope transferFeatureScope) {
    return Preconditions.checkNotNullFromProvides(instance.provideTransferCoordinatorCreator(transferFeatureScope));
  }
}
