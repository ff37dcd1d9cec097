/*
 * Builds the content of the not-filled-employee prompt: closing passes straight through, while
 * opening jumps to the first not-filled employee and then hides the prompt by clearing the shared
 * dialog flag.
 */
package com.solvatec.feature.booking.employees_list.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solvatec.feature.booking.employees_list.feature.ListEmployeesViewState

internal class CloseWithNotFilledCallbacks(
    private val onClose: () -> Unit,
    private val onOpenEmployee: (employeeId: Long) -> Unit,
    private val state: ListEmployeesViewState,
    private val notFilledEmployeeDialog: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        CloseWithNotFilled(
            onClose,
            {
                // Precondition: notFilledEmployees must be non-empty when this runs, because
                // first() throws NoSuchElementException on an empty list.
                onOpenEmployee(state.notFilledEmployees.first().id)
                notFilledEmployeeDialog.value = false
            },
        )
    }
}
