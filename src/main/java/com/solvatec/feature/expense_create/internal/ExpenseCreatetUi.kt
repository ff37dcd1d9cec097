package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateExternalMsg
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateInternalMsg
import stg.design.theme.DesignSystemScaffold

@Composable
fun ExpenseCreateUi(component: ExpenseCreateComponent) {
    val expenseCreateViewState by component.state.collectAsState()
    // The sheet is never allowed to settle half-expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
    )
    // Scope is cancelled when this composable leaves composition, ending any sheet work launched
    // from the content.
    val coroutineScope = rememberCoroutineScope()


    DesignSystemScaffold(
        topBar = { ExpenseCreateTopAppBar(remember(component) {{ component.dispatch(ExpenseCreateExternalMsg.Close) }}) }
    ) {
        Box(modifier = Modifier.fillMaxSize().padding(it), contentAlignment = Alignment.Center) {
            // Plain remember, not rememberSaveable, so an open dialog is closed again after a
            // configuration change.
            val isShowingSheet = remember { mutableStateOf(false) }
            // The dialog exists only while the flag is true; cancel clears it, which removes the
            // dialog from composition rather than hiding it.
            if (isShowingSheet.value)
                BottomSheetDialog(
                    type = BottomSheetType.FULL,
                    cancel = { isShowingSheet.value = false }
                ) { ExpenseCreateSheetContent(component, expenseCreateViewState) }

            // Each callback is remembered per component, so recompositions reuse the same lambda
            // instances; they are rebuilt only when the component changes.
            ExpenseCreateContent(
                expenseCreateViewState,
                sheetState,
                coroutineScope,
                remember(component) {
                    { event ->
                        component.dispatch(ExpenseCreateInternalMsg.OpenSheetDialog(event))
                        // The component is told which sheet to open before the flag flips, so the
                        // dialog is composed only after that message has been dispatched.
                        isShowingSheet.value = true
                    }
                },
                remember(component) {
                    { id -> component.dispatch(ExpenseCreateInternalMsg.SelectExpenseTrip(id)) }
                },
                remember(component) {
                    { id -> component.dispatch(ExpenseCreateInternalMsg.CheckInDate(id)) }
                },
                remember(component) {
                    { id -> component.dispatch(ExpenseCreateInternalMsg.CheckOutDate(id)) }
                },
                remember(component) {
                    { component.dispatch(ExpenseCreateExternalMsg.Create) }
                },
                remember(component) {
                    { component.dispatch(ExpenseCreateExternalMsg.Close) }
                }
            )
        }
    }
}
