/*
 * Builds the Keemun store parameters for the expense filter. The start function either reuses a
 * restored state or builds a fresh one from the caller's conditions and employee set, with every
 * status available and an empty search query. Messages then go to externalUpdater, and the given
 * handler is the only effect handler.
 */
package com.solvatec.feature.expense_filter.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.store.StoreParams
import stg.std.types.Identifiable

internal fun featureParams(
  conditions: ExpenseFilterFeatureApi.Conditions,
  employees: Set<Identifiable<ExpenseReportPartResponse.Data.Employee>>,
  effectHandler: EffectHandler<in Effect, out ExternalMsg>,
): StoreParams<State, ExternalMsg, Effect> {
  return StoreParams(
    start = Start { state ->
      // A restored state keeps its selections but takes the current employees
      (state
        ?.copy(employees = employees)
        ?: State(
          statuses = allStatuses(),
          checkedStatus = conditions.checkedStatus,
          employees = employees,
          checkedEmployeesId = conditions.checkedEmployeesId,
          employeeSearchQuery = "",
        )) to emptySet()
    },
    update = externalUpdater,
    effectHandlers = setOf(effectHandler),
  )
}

/**
 * Every Status constant, used as the available statuses in a fresh state.
 */
internal fun allStatuses(): Set<ExpenseReportPartResponse.Status> = ExpenseReportPartResponse.Status.values().toSet()
