/*
 * Supplies a creator of ExpenseCreateCoordinator objects that take
 * ExpenseCreateCoordinator.Params, built from eight feature APIs and services. Unlike the approval
 * factory, it also needs the create and approve feature APIs. The component passes in the module
 * together with one Provider per input. Every get() call resolves all eight inputs in declaration
 * order and forwards them to ComponentsModule.provideExpenseCreateCoordinatorCreator. A null
 * result from the module stops there with an exception rather than reaching the coordinator code.
 * No result is kept between calls, so repeated get() calls may produce distinct creators unless
 * the module method or an outer binding returns a shared one.
 */
package com.solvatec.di.modules;

import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.expense_files.ExpenseFilesFeatureApi;
import com.solvatec.feature.expense_create.ExpenseCreateFeatureApi;
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi;
import com.solvatec.feature.expense_detail_approve.ExpenseDetailApproveFeatureApi;
import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi;
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi;
import com.solvatec.presentation.coordinators.home.main.expenses.ExpenseCreateCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class ComponentsModule_ProvideExpenseCreateCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params>> {
  /**
   * Builds the actual creator. This class only gathers the arguments for it.
   */
  private final ComponentsModule module;

  /**
   * Each input type appears exactly once, so every field maps one-to-one onto a parameter of the
   * module method.
   */
  private final Provider<ExpenseScannerFeatureApi> expenseScannerFeatureApiProvider;

  private final Provider<ExpenseCreateFeatureApi> expenseCreateFeatureApiProvider;

  private final Provider<ExpenseDetailFeatureApi> expenseDetailFeatureApiProvider;

  private final Provider<ExpenseDetailHistoryFeatureApi> expenseDetailHistoryFeatureApiProvider;

  private final Provider<ExpenseDetailApproveFeatureApi> expenseDetailApproveFeatureApiProvider;

  private final Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * Keeps references only. No provider is invoked until get(), so constructing this factory has no
   * side effects on the features it wires.
   */
  public ComponentsModule_ProvideExpenseCreateCoordinatorCreatorFactory(ComponentsModule module,
      Provider<ExpenseScannerFeatureApi> expenseScannerFeatureApiProvider,
      Provider<ExpenseCreateFeatureApi> expenseCreateFeatureApiProvider,
      Provider<ExpenseDetailFeatureApi> expenseDetailFeatureApiProvider,
      Provider<ExpenseDetailHistoryFeatureApi> expenseDetailHistoryFeatureApiProvider,
      Provider<ExpenseDetailApproveFeatureApi> expenseDetailApproveFeatureApiProvider,
      Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.expenseScannerFeatureApiProvider = expenseScannerFeatureApiProvider;
    this.expenseCreateFeatureApiProvider = expenseCreateFeatureApiProvider;
    this.expenseDetailFeatureApiProvider = expenseDetailFeatureApiProvider;
    this.expenseDetailHistoryFeatureApiProvider = expenseDetailHistoryFeatureApiProvider;
    this.expenseDetailApproveFeatureApiProvider = expenseDetailApproveFeatureApiProvider;
    this.expenseFilesFeatureApiProvider = expenseFilesFeatureApiProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params> get() {
    // Arguments are evaluated left to right. The providers therefore run in the order scanner,
    // create, detail, history, approve, files, notification service, stores scope. An exception
    // from any of them aborts the call before the module is invoked.
    return provideExpenseCreateCoordinatorCreator(module, expenseScannerFeatureApiProvider.get(), expenseCreateFeatureApiProvider.get(), expenseDetailFeatureApiProvider.get(), expenseDetailHistoryFeatureApiProvider.get(), expenseDetailApproveFeatureApiProvider.get(), expenseFilesFeatureApiProvider.get(), inAppNotificationServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same eight providers in the same order.
   */
  public static ComponentsModule_ProvideExpenseCreateCoordinatorCreatorFactory create(
      ComponentsModule module,
      Provider<ExpenseScannerFeatureApi> expenseScannerFeatureApiProvider,
      Provider<ExpenseCreateFeatureApi> expenseCreateFeatureApiProvider,
      Provider<ExpenseDetailFeatureApi> expenseDetailFeatureApiProvider,
      Provider<ExpenseDetailHistoryFeatureApi> expenseDetailHistoryFeatureApiProvider,
      Provider<ExpenseDetailApproveFeatureApi> expenseDetailApproveFeatureApiProvider,
      Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    return new ComponentsModule_ProvideExpenseCreateCoordinatorCreatorFactory(module, expenseScannerFeatureApiProvider, expenseCreateFeatureApiProvider, expenseDetailFeatureApiProvider, expenseDetailHistoryFeatureApiProvider, expenseDetailApproveFeatureApiProvider, expenseFilesFeatureApiProvider, inAppNotificationServiceProvider, solvatecStoresScopeProvider);
  }

  /**
   * Lets a caller that already has concrete instances build the creator without going through any
   * Provider. The parameter order mirrors the module method, and because all eight types differ, a
   * swapped argument fails to compile.
   */
  public static NavigationCoordinatorWithParamsCreator<ExpenseCreateCoordinator, ExpenseCreateCoordinator.Params> provideExpenseCreateCoordinatorCreator(
      ComponentsModule module, ExpenseScannerFeatureApi expenseScannerFeatureApi,
      ExpenseCreateFeatureApi expenseCreateFeatureApi,
      ExpenseDetailFeatureApi expenseDetailFeatureApi,
      ExpenseDetailHistoryFeatureApi expenseDetailHistoryFeatureApi,
      ExpenseDetailApproveFeatureApi expenseDetailApproveFeatureApi,
      ExpenseFilesFeatureApi expenseFilesFeatureApi,
      InAppNotificationService inAppNotificationService, SolvatecStoresScope solvatecStoresScope) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException here. The
    // returned creator is therefore never null.
    return Preconditions.checkNotNullFromProvides(module.provideExpenseCreateCoordinatorCreator(expenseScannerFeatureApi, expenseCreateFeatureApi, expenseDetailFeatureApi, expenseDetailHistoryFeatureApi, expenseDetailApproveFeatureApi, expenseFilesFeatureApi, inAppNotificationService, solvatecStoresScope));
  }
}
