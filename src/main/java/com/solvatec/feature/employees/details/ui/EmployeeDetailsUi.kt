package com.solvatec.feature.employees.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.feature.employees.details.store.EmployeeDetailsExternalMsg
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import io.github.quarito.keemun.core.store.Store

// Entry composable that collects the employee details state and wires every user action
// to the store.
@Composable
public fun EmployeeDetailsUi(store: Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg>) {
    // The no-argument collectAsState works only on a StateFlow, so the screen always starts from
    // the store's current state and recomposes on each new one.
    val state by store.state.collectAsState()
    // The callbacks are passed by position, so their order must match Main's parameters. Swapping
    // two of the same shape, such as the three text or three focus handlers, still compiles but
    // sends the wrong message.
    Main(
        state,
        { store.dispatch(EmployeeDetailsExternalMsg.OnSurnameChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnNameChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnPatronymicChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnSurnameFocusChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnNameFocusChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnPatronymicFocusChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnContactEdit) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnDocumentEdit) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnPersonal) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnBonusCard) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnJobDetails) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnAccessRights) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnReportData) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnRetry) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnBack) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnComplete) },
        { store.dispatch(EmployeeDetailsExternalMsg.SendAnalytic(EmployeesAnalytics.EmployeeDetails.EmployeeInformationSheetOpened)) },
    )
}
