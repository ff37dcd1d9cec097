package com.solvatec.feature.expense_create.internal

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.LocalDateTime

// Reads the current view state of the screen.
private fun readExpenseCreateViewState(state: State<ExpenseCreateViewState>): ExpenseCreateViewState {
    // Reading State.value during composition makes the caller recompose when the view state
    // changes.
    return state.value
}

// Stores a new text value in the employee dialog state.
private fun writeSelectEmployeeDialogText(state: MutableState<String>, value: String) {
    // Writing MutableState.value triggers recomposition of readers. The text is stored as given,
    // including an empty string.
    state.value = value
}

// Restart helpers that re-invoke the composables with their saved arguments.
@Composable
private fun companyUiRestart(name: String, onClick: () -> Unit) {
    CompanyUi(name, onClick)
}

@Composable
private fun employeeUiRestart(name: String, onClick: () -> Unit) {
    EmployeeUi(name, onClick)
}

@Composable
private fun expenseCreateContentRestart(
    state: ExpenseCreateViewState,
    sheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onEvent: (ExpenseEvent) -> Unit,
    onStartDate: (LocalDateTime) -> Unit,
    onEndDate: (LocalDateTime) -> Unit,
    onTripSelect: (Long) -> Unit,
    onCloseClick: () -> Unit,
    onSubmitClick: () -> Unit
) {
    // Arguments are passed by position, so they must follow ExpenseCreateContent's parameter
    // order. onStartDate and onEndDate share one type, so swapping them still compiles.
    ExpenseCreateContent(state, sheetState, scope, onEvent, onStartDate, onEndDate, onTripSelect, onCloseClick, onSubmitClick)
}

@Composable
private fun expenseCreateSelectDataRestart(
    state: ExpenseCreateViewState,
    sheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onEvent: (ExpenseEvent) -> Unit
) {
    ExpenseCreateSelectData(state, sheetState, scope, onEvent)
}

@Composable
private fun expenseCreateSelectDateRestart(state: ExpenseCreateViewState, onStartSelect: (LocalDateTime) -> Unit, onEndSelect: (LocalDateTime) -> Unit) {
    // onStartSelect and onEndSelect are both (LocalDateTime) -> Unit, so a swap here compiles and
    // quietly exchanges start and end.
    ExpenseCreateSelectDate(state, onStartSelect, onEndSelect)
}

@Composable
private fun expenseCreateTopAppBarRestart(onCloseClick: () -> Unit) {
    ExpenseCreateTopAppBar(onCloseClick)
}

@Composable
private fun expenseCreateUiRestart(component: ExpenseCreateComponent) {
    ExpenseCreateUi(component)
}

@Composable
private fun expenseTripsRestart(state: ExpenseCreateViewState, onSelectTrip: (Long) -> Unit) {
    ExpenseTrips(state, onSelectTrip)
}

@Composable
private fun expenseTripsContentRestart(state: ExpenseCreateViewState, onSelectTrip: (Long) -> Unit) {
    ExpenseTripsContent(state, onSelectTrip)
}

@Composable
private fun selectCompanyDialogRestart(state: ExpenseCreateViewState, onSelectCompany: (Long) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // onDismiss and onConfirm are both () -> Unit, so their order must match SelectCompanyDialog's
    // parameters.
    SelectCompanyDialog(state, onSelectCompany, onDismiss, onConfirm)
}

@Composable
private fun selectEmployeeDialogRestart(state: ExpenseCreateViewState, onSearchChange: (String) -> Unit, onSelectEmployee: (Long) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    SelectEmployeeDialog(state, onSearchChange, onSelectEmployee, onDismiss, onConfirm)
}

@Composable
private fun tripUiRestart(name: String, selected: Boolean, onClick: () -> Unit) {
    TripUi(name, selected, onClick)
}
