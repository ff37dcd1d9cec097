/*
 * Shows the trips employee list screen, driven by a store's view state. EmployeesListUi collects
 * the store state and turns taps into external messages dispatched back to the store. Main depends
 * only on the state and callbacks. It draws a scaffold with a closing top bar and picks an error,
 * loading or content body from the state variant. Content renders each employee as a clickable row
 * that passes that employee's id upward.
 */
package com.solvatec.feature.trips.employees.list.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.ErrorViewState
import com.solvatec.feature.trips.common.ui.PreparingState
import com.solvatec.feature.trips.employees.list.store.EmployeesListExternalMsg
import com.solvatec.feature.trips.employees.list.store.EmployeesListViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun EmployeesListUi(store: Store<EmployeesListViewState, EmployeesListExternalMsg>) {
    // The delegated state recomposes this screen each time the store emits a new view state.
    val state by store.state.collectAsState()
    // Each callback wraps one store message: Close, OpenEmployee with the tapped id, and Refresh
    // for retry.
    Main(
        state = state,
        onClose = { store.dispatch(EmployeesListExternalMsg.Close) },
        onOpenEmployee = { employeeId -> store.dispatch(EmployeesListExternalMsg.OpenEmployee(id = employeeId)) },
        onReload = { store.dispatch(EmployeesListExternalMsg.Refresh) },
    )
}

@Composable
fun Main(
    state: EmployeesListViewState,
    onClose: () -> Unit,
    onOpenEmployee: (employeeId: Int) -> Unit,
    onReload: () -> Unit,
) {
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_trips_employees),
                onClick = onClose,
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // Failure passes onReload to the error view, so a retry there dispatches Refresh to
            // the store.
            when (state) {
                is EmployeesListViewState.Failure -> ErrorViewState(state.error, onReload)
                // Loading is matched by equality rather than a type check, as the code treats it
                // as a single object.
                EmployeesListViewState.Loading -> PreparingState()
                is EmployeesListViewState.Content -> Content(state, onOpenEmployee)
            }
        }
    }
}

@Composable
private fun Content(
    content: EmployeesListViewState.Content,
    onOpenEmployee: (employeeId: Int) -> Unit,
) {
    // The horizontal padding comes before verticalScroll, so it stays fixed while the rows scroll.
    // The rows are all composed at once, not lazily.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // With spacedBy(16.dp), this zero-height spacer leaves a 16dp gap above the first
        // employee, for example 0 + 16 before row one.
        Spacer(height = 0.dp)

        // An empty employee list leaves only the spacer, so the body shows blank.
        content.employees.forEach { employee ->
            Employee(employee, onOpenEmployee)
        }
    }
}


@Composable
private fun Employee(
    employee: EmployeesListViewState.Content.Employee,
    onOpenEmployee: (employeeId: Int) -> Unit
) {
    // The add-style input displays fio with an account icon. Its click sends this employee's id to
    // onOpenEmployee.
    SolvatecInputs.AddInput(
        modifier = Modifier.fillMaxWidth(),
        value = employee.fio,
        placeholder = "",
        leadingIcon = painterResource(stg.design.components.R.drawable.account),
        iconColor = DesignSystemTheme.colors.surface.dark,
        onClick = { onOpenEmployee(employee.id) },
    )
}

@Preview
@Composable
private fun EmployeesListPreview() {
    SolvatecTheme {

    }
}
