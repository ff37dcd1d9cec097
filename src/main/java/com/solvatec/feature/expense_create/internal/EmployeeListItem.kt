/*
 * Draws one employee row of a lazy list, found by index in items, showing the full name. Its click
 * runs onRepeatSelect, passes the employee's id on, hides the software keyboard when a controller
 * exists, then closes. Spaced dividers go between rows.
 */
package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

internal class EmployeeListItem(
    private val items: List<ExpenseCreateViewState.EmployeesViewState.Employee>,
    private val onRepeatSelect: () -> Unit,
    private val onSelectEmployee: (Long) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val onClose: () -> Unit,
    private val viewState: ExpenseCreateViewState,
    private val thisColumn: ColumnScope,
) {

    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]

        EmployeeUi(
            employee = buildString {
                append(item.surname)
                append(" ")
                append(item.name)
                append(" ")
                append(item.patronymic)
            },
            onEmployeeClick = remember(
                onRepeatSelect,
                onSelectEmployee,
                item,
                keyboardController,
                onClose
            ) {
                {
                    onRepeatSelect()
                    onSelectEmployee(item.id)
                    // The controller may be null; the safe call then skips hiding and the close
                    // still runs.
                    keyboardController?.hide()
                    onClose()
                }
            },
        )

        // The last-row test counts the employees in viewState, not items. With four employees
        // there, indices 0 to 2 get a divider.
        if (index < (viewState.employeesViewState.employees.size - 1)) {
            with(thisColumn) {
                Spacer(4.dp)
                Divider()
                Spacer(4.dp)
            }
        }
    }
}
