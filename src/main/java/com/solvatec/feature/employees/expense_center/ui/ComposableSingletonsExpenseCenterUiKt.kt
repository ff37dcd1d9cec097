/*
 * Holds one composable lambda that calls Main with a hard-coded view state, so the screen can be
 * drawn without a store or network.
 */
package com.solvatec.feature.employees.expense_center.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.network.common.dto.EmployeeBase
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.feature.employees.expense_center.store.ExpenseCenterViewState

internal object ComposableSingletonsExpenseCenterUiKt {
    /**
     * Shows success content with two entries and id 1 selected, an empty query, no refresh
     * indicator and the complete button hidden. Both entries share the same responsible employee.
     */
    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        // Main gets seven no-op lambdas after the state, so any interaction in this rendering does
        // nothing.
        Main(
            ExpenseCenterViewState(
                query = "",
                swipeRefreshing = false,
                completeButtonVisible = false,
                content = ExpenseCenterViewState.Content.Success(
                    selectedExpenseCenterId = 1,
                    expenseCenters = listOf(
                        ProjectFull(
                            id = 1,
                            name = "Центр затрат 1",
                            false,
                            responsibleEmployee = EmployeeBase(
                                id = 1,
                                name = "Иван",
                                surname = "Иванов",
                                patronymic = "Иванович",
                            )
                        ),
                        ProjectFull(
                            id = 2,
                            name = "Центр затрат 2",
                            false,
                            responsibleEmployee = EmployeeBase(
                                id = 1,
                                name = "Иван",
                                surname = "Иванов",
                                patronymic = "Иванович",
                            )
                        ),
                    ),
                ),
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }
}
