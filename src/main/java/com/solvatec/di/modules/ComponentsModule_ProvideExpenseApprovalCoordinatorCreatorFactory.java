/*
 * Supplies a creator of ExpenseApprovalCoordinator objects that take
 * ExpenseApprovalCoordinator.Params. It keeps the ComponentsModule and one Provider for each of
 * six inputs. get() pulls a current value from every provider and hands all six to the module's
 * provideExpenseApprovalCoordinatorCreator through the static helper, which rejects a null result.
 * This class caches nothing, so each get() resolves all inputs again and calls the module method
 * again; whether the inputs are shared instances is decided by how each provider is bound.
 */
package com.solvatec.di.modules;

import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.expense_files.ExpenseFilesFeatureApi;
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi;
import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi;
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi;
import com.solvatec.presentation.coordinators.home.profile.approval.ExpenseApprovalCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorWithParamsCreator;

import today.solvatec.core.entity_store.SolvatecStoresScope;

public final class ComponentsModule_ProvideExpenseApprovalCoordinatorCreatorFactory implements Factory<NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params>> {
  /**
   * The same module instance handles every get() call; it is the only place where the creator is
   * actually built.
   */
  private final ComponentsModule module;

  private final Provider<ExpenseScannerFeatureApi> expenseScannerFeatureApiProvider;

  private final Provider<ExpenseDetailFeatureApi> expenseDetailFeatureApiProvider;

  private final Provider<ExpenseDetailHistoryFeatureApi> expenseDetailHistoryFeatureApiProvider;

  private final Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * Stores the module and providers exactly as passed, with no null checks, so a null provider
   * only fails later with a NullPointerException when get() dereferences it.
   */
  public ComponentsModule_ProvideExpenseApprovalCoordinatorCreatorFactory(ComponentsModule module,
      Provider<ExpenseScannerFeatureApi> expenseScannerFeatureApiProvider,
      Provider<ExpenseDetailFeatureApi> expenseDetailFeatureApiProvider,
      Provider<ExpenseDetailHistoryFeatureApi> expenseDetailHistoryFeatureApiProvider,
      Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.expenseScannerFeatureApiProvider = expenseScannerFeatureApiProvider;
    this.expenseDetailFeatureApiProvider = expenseDetailFeatureApiProvider;
    this.expenseDetailHistoryFeatureApiProvider = expenseDetailHistoryFeatureApiProvider;
    this.expenseFilesFeatureApiProvider = expenseFilesFeatureApiProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params> get() {
    // Java evaluates arguments left to right, so the providers are queried in field order:
    // scanner, detail, history, files, notification service, stores scope. If one throws, the
    // later ones are not queried and the module method is never reached.
    return provideExpenseApprovalCoordinatorCreator(module, expenseScannerFeatureApiProvider.get(), expenseDetailFeatureApiProvider.get(), expenseDetailHistoryFeatureApiProvider.get(), expenseFilesFeatureApiProvider.get(), inAppNotificationServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  public static ComponentsModule_ProvideExpenseApprovalCoordinatorCreatorFactory create(
      ComponentsModule module,
      Provider<ExpenseScannerFeatureApi> expenseScannerFeatureApiProvider,
      Provider<ExpenseDetailFeatureApi> expenseDetailFeatureApiProvider,
      Provider<ExpenseDetailHistoryFeatureApi> expenseDetailHistoryFeatureApiProvider,
      Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    // Same effect as the constructor and takes the same argument order.
    return new ComponentsModule_ProvideExpenseApprovalCoordinatorCreatorFactory(module, expenseScannerFeatureApiProvider, expenseDetailFeatureApiProvider, expenseDetailHistoryFeatureApiProvider, expenseFilesFeatureApiProvider, inAppNotificationServiceProvider, solvatecStoresScopeProvider);
  }

  public static NavigationCoordinatorWithParamsCreator<ExpenseApprovalCoordinator, ExpenseApprovalCoordinator.Params> provideExpenseApprovalCoordinatorCreator(
      ComponentsModule module, ExpenseScannerFeatureApi expenseScannerFeatureApi,
      ExpenseDetailFeatureApi expenseDetailFeatureApi,
      ExpenseDetailHistoryFeatureApi expenseDetailHistoryFeatureApi,
      ExpenseFilesFeatureApi expenseFilesFeatureApi,
      InAppNotificationService inAppNotificationService, SolvatecStoresScope solvatecStoresScope) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // caller never receives a null creator. Code that already holds resolved instances can call
    // this method directly and bypass the providers.
    return Preconditions.checkNotNullFromProvides(module.provideExpenseApprovalCoordinatorCreator(expenseScannerFeatureApi, expenseDetailFeatureApi, expenseDetailHistoryFeatureApi, expenseFilesFeatureApi, inAppNotificationService, solvatecStoresScope));
  }
}
