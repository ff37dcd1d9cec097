/*
 * Builds the body of the expense-creation dialog as a composable lambda that reads the view state
 * each time it runs and picks a screen from its expenseEvent. Picker actions go back as messages
 * through component.dispatch, while closing goes through the DialogState handed to the lambda. The
 * view state is only read here.
 */
package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.DialogState
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateInternalMsg
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import com.solvatec.feature.expense_create.internal.feature.ExpenseEvent
import com.solvatec.feature.expense_create.internal.feature.OperationStatus

/**
 * Returns a lambda instead of drawing directly, so the caller decides where to compose it. Because
 * the State is read inside the lambda, a change to the view state recomposes it and can switch the
 * branch.
 */
@Suppress("FunctionName")
internal fun ExpenseCreateDialogContent(
    component: ExpenseCreateComponent,
    expenseCreateViewState: State<ExpenseCreateViewState>,
): @Composable (DialogState) -> Unit = { dialogState ->

    when (expenseCreateViewState.value.expenseEvent) {
        // With no event set yet, a single centred line asks the user to select trips. maxLines 1
        // with Ellipsis cuts longer text instead of wrapping it.
        null -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.expense_create_select_trips),
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SolvatecTheme.typography.h5,
            )
        }

        // The employee branch follows the status of the employee load: Failure shows the error
        // content, Preparing shows a centred spinner, and Success shows the picker.
        ExpenseEvent.SELECT_EMPLOYEE -> when (expenseCreateViewState.value.employeesViewState.employeesOperation) {
            OperationStatus.Failure -> ExpenseCreateFailure()
            OperationStatus.Preparing -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                SolvatecProgressIndicator()
            }

            // Searching, choosing and selecting again each dispatch their own message. The picker
            // gets the whole view state, not only the employee part.
            OperationStatus.Success -> SelectEmployeeDialog(
                viewState = expenseCreateViewState.value,
                onFetchEmployee = { component.dispatch(ExpenseCreateInternalMsg.FetchEmployees(it)) },
                onSelectEmployee = { component.dispatch(ExpenseCreateInternalMsg.CompletedSelectEmployee(it)) },
                onRepeatSelect = { component.dispatch(ExpenseCreateInternalMsg.RepeatSelect) },
                onClose = { dialogState.onDismiss() },
            )
        }

        // Completing the company choice fetches the expense trips, unlike the employee picker,
        // which repeats the selection.
        ExpenseEvent.SELECT_COMPANY -> {
            // Choosing a company and finishing the choice are separate callbacks, and each sends
            // its own message.
            SelectCompanyDialog(
                viewState = expenseCreateViewState.value,
                onSelectCompany = { component.dispatch(ExpenseCreateInternalMsg.CompletedSelectCompany(it)) },
                onCompletedSelect = { component.dispatch(ExpenseCreateInternalMsg.FetchExpenseTrips) },
                onClose = { dialogState.onDismiss() },
            )
        }
    }
}
