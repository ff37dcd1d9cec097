/*
 * Supplies the plain NavigationCoordinatorCreator for ExpensesCoordinator. Unlike the approval and
 * create factories, this creator takes no Params type. It wires the widest set of expense inputs
 * seen in these factories: list, filter, scanner, create, detail, history, approve and files
 * feature APIs, plus the notification service and stores scope. The module and ten providers are
 * stored at construction. Each get() call pulls all ten values afresh and passes them positionally
 * to ComponentsModule.provideExpensesCoordinatorCreator, and a null result from the module is
 * turned into an exception. Nothing is memoised here, so every call rebuilds the creator from
 * whatever the providers currently return.
 */
package com.solvatec.di.modules;

import com.solvatec.core.in_app_notification.InAppNotificationService;
import com.solvatec.expense_files.ExpenseFilesFeatureApi;
import com.solvatec.feature.expense_create.ExpenseCreateFeatureApi;
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi;
import com.solvatec.feature.expense_detail_approve.ExpenseDetailApproveFeatureApi;
import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi;
import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi;
import com.solvatec.feature.expense_list.ExpenseListFeatureApi;
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi;
import com.solvatec.presentation.coordinators.home.travel.expenses.ExpensesCoordinator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import stg.coordinator.NavigationCoordinatorCreator;

import today.solvatec.core.entity_store.SolvatecStoresScope;

/**
 * The bound type is NavigationCoordinatorCreator with a single type argument, not the WithParams
 * variant used for the approval and create coordinators.
 */
public final class ComponentsModule_ProvideExpensesCoordinatorCreatorFactory implements Factory<NavigationCoordinatorCreator<ExpensesCoordinator>> {
  private final ComponentsModule module;

  private final Provider<ExpenseListFeatureApi> expenseListFeatureApiProvider;

  private final Provider<ExpenseFilterFeatureApi> expenseFilterFeatureApiProvider;

  /**
   * The field names here drop the "expense" prefix for scanner, detail, history and approve. The
   * declared types still match those used in the other expense factories, and the types alone
   * decide the wiring.
   */
  private final Provider<ExpenseScannerFeatureApi> scannerFeatureApiProvider;

  private final Provider<ExpenseCreateFeatureApi> expenseCreateFeatureApiProvider;

  private final Provider<ExpenseDetailFeatureApi> detailFeatureApiProvider;

  private final Provider<ExpenseDetailHistoryFeatureApi> detailHistoryFeatureApiProvider;

  private final Provider<ExpenseDetailApproveFeatureApi> detailApproveFeatureApiProvider;

  private final Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider;

  private final Provider<InAppNotificationService> inAppNotificationServiceProvider;

  private final Provider<SolvatecStoresScope> solvatecStoresScopeProvider;

  /**
   * Assigns each provider to its field without invoking it or checking for null. A null provider
   * only surfaces as a NullPointerException on the first get().
   */
  public ComponentsModule_ProvideExpensesCoordinatorCreatorFactory(ComponentsModule module,
      Provider<ExpenseListFeatureApi> expenseListFeatureApiProvider,
      Provider<ExpenseFilterFeatureApi> expenseFilterFeatureApiProvider,
      Provider<ExpenseScannerFeatureApi> scannerFeatureApiProvider,
      Provider<ExpenseCreateFeatureApi> expenseCreateFeatureApiProvider,
      Provider<ExpenseDetailFeatureApi> detailFeatureApiProvider,
      Provider<ExpenseDetailHistoryFeatureApi> detailHistoryFeatureApiProvider,
      Provider<ExpenseDetailApproveFeatureApi> detailApproveFeatureApiProvider,
      Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    this.module = module;
    this.expenseListFeatureApiProvider = expenseListFeatureApiProvider;
    this.expenseFilterFeatureApiProvider = expenseFilterFeatureApiProvider;
    this.scannerFeatureApiProvider = scannerFeatureApiProvider;
    this.expenseCreateFeatureApiProvider = expenseCreateFeatureApiProvider;
    this.detailFeatureApiProvider = detailFeatureApiProvider;
    this.detailHistoryFeatureApiProvider = detailHistoryFeatureApiProvider;
    this.detailApproveFeatureApiProvider = detailApproveFeatureApiProvider;
    this.expenseFilesFeatureApiProvider = expenseFilesFeatureApiProvider;
    this.inAppNotificationServiceProvider = inAppNotificationServiceProvider;
    this.solvatecStoresScopeProvider = solvatecStoresScopeProvider;
  }

  @Override
  public NavigationCoordinatorCreator<ExpensesCoordinator> get() {
    // Providers are consulted strictly left to right, from the list API through to the stores
    // scope. If any provider throws, the remaining providers are skipped and the module method
    // never runs.
    return provideExpensesCoordinatorCreator(module, expenseListFeatureApiProvider.get(), expenseFilterFeatureApiProvider.get(), scannerFeatureApiProvider.get(), expenseCreateFeatureApiProvider.get(), detailFeatureApiProvider.get(), detailHistoryFeatureApiProvider.get(), detailApproveFeatureApiProvider.get(), expenseFilesFeatureApiProvider.get(), inAppNotificationServiceProvider.get(), solvatecStoresScopeProvider.get());
  }

  /**
   * Static equivalent of the constructor with an identical parameter list and order.
   */
  public static ComponentsModule_ProvideExpensesCoordinatorCreatorFactory create(
      ComponentsModule module,
      Provider<ExpenseListFeatureApi> expenseListFeatureApiProvider,
      Provider<ExpenseFilterFeatureApi> expenseFilterFeatureApiProvider,
      Provider<ExpenseScannerFeatureApi> scannerFeatureApiProvider,
      Provider<ExpenseCreateFeatureApi> expenseCreateFeatureApiProvider,
      Provider<ExpenseDetailFeatureApi> detailFeatureApiProvider,
      Provider<ExpenseDetailHistoryFeatureApi> detailHistoryFeatureApiProvider,
      Provider<ExpenseDetailApproveFeatureApi> detailApproveFeatureApiProvider,
      Provider<ExpenseFilesFeatureApi> expenseFilesFeatureApiProvider,
      Provider<InAppNotificationService> inAppNotificationServiceProvider,
      Provider<SolvatecStoresScope> solvatecStoresScopeProvider) {
    return new ComponentsModule_ProvideExpensesCoordinatorCreatorFactory(module, expenseListFeatureApiProvider, expenseFilterFeatureApiProvider, scannerFeatureApiProvider, expenseCreateFeatureApiProvider, detailFeatureApiProvider, detailHistoryFeatureApiProvider, detailApproveFeatureApiProvider, expenseFilesFeatureApiProvider, inAppNotificationServiceProvider, solvatecStoresScopeProvider);
  }

  /**
   * Accepts already-resolved instances, so callers can build the creator without the Provider
   * indirection. The ten parameter types are all distinct, so the compiler catches any reordering
   * against the module signature.
   */
  public static NavigationCoordinatorCreator<ExpensesCoordinator> provideExpensesCoordinatorCreator(
      ComponentsModule module, ExpenseListFeatureApi expenseListFeatureApi,
      ExpenseFilterFeatureApi expenseFilterFeatureApi,
      ExpenseScannerFeatureApi scannerFeatureApi,
      ExpenseCreateFeatureApi expenseCreateFeatureApi,
      ExpenseDetailFeatureApi detailFeatureApi,
      ExpenseDetailHistoryFeatureApi detailHistoryFeatureApi,
      ExpenseDetailApproveFeatureApi detailApproveFeatureApi,
      ExpenseFilesFeatureApi expenseFilesFeatureApi,
      InAppNotificationService inAppNotificationService, SolvatecStoresScope solvatecStoresScope) {
    // The module result passes through checkNotNullFromProvides, which throws NullPointerException
    // on null. Callers can therefore rely on a non-null creator.
    return Preconditions.checkNotNullFromProvides(module.provideExpensesCoordinatorCreator(expenseListFeatureApi, expenseFilterFeatureApi, scannerFeatureApi, expenseCreateFeatureApi, detailFeatureApi, detailHistoryFeatureApi, detailApproveFeatureApi, expenseFilesFeatureApi, inAppNotificationService, solvatecStoresScope));
  }
}
