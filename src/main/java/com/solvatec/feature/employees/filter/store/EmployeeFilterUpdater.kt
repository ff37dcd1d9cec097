/*
 * Turns filter-screen messages into a new state plus a set of effects. External messages either
 * change the pending selection or emit analytics and output events. Internal messages leave the
 * state as is and emit nothing. The selection leaves this screen only through the ApplyFilter
 * output event.
 */
package com.solvatec.feature.employees.filter.store

import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Update

internal val employeeFilterExternalUpdater = Update<
        EmployeeFilterState, EmployeeFilterExternalMsg, EmployeeFilterEffect,
        > { msg, state ->
    when (msg) {
        // Back returns the state unchanged and sends only Close, so an unapplied selection is not
        // passed on.
        EmployeeFilterExternalMsg.OnBack -> state to setOf(
            EmployeeFilterEffect.SendOutputEvent(EmployeeFilterOutputEvent.Close),
        )
        is EmployeeFilterExternalMsg.SelectFilter -> state.copy(selectedFilter = msg.status) to emptySet()
        // Clears the current selection
        EmployeeFilterExternalMsg.DiscardFilters -> state.copy(selectedFilter = null) to setOf(
            EmployeeFilterEffect.SendAnalytics(
                EmployeesAnalytics.EmployeeFilter.ResetButtonClicked,
            ),
        )
        // Both effects read the same current selection, which is null after DiscardFilters.
        EmployeeFilterExternalMsg.ApplyFilter -> {
            state to setOf(
                EmployeeFilterEffect.SendAnalytics(
                    EmployeesAnalytics.EmployeeFilter.ApplyButtonPressed(
                        state.selectedFilter,
                    ),
                ),
                EmployeeFilterEffect.SendOutputEvent(
                    EmployeeFilterOutputEvent.ApplyFilter(state.selectedFilter),
                ),
            )
        }
    }
}

internal val employeeFilterInternalUpdater = Update<
        EmployeeFilterState, EmployeeFilterInternalMsg, EmployeeFilterEffect,
        > { _, state ->
    state to emptySet()
}
