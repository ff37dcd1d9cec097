/*
 * Renders the employee status filter screen and routes every user action back to a store.
 * EmployeeFilterUi collects the store's view state and passes plain values and dispatching lambdas
 * to Main. Main draws a scaffold with a top bar, an optional bottom apply button and three status
 * radio options. Taps never change what is shown directly: each one dispatches an external
 * message, and the screen changes only when the store emits a new state. The reset action appears
 * only while a filter is selected, and the apply button only while the state reports the filter as
 * changed.
 */
package com.solvatec.feature.employees.filter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.filter.store.EmployeeFilterExternalMsg
import com.solvatec.feature.employees.filter.store.EmployeeFilterViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.selection.SolvatecSelection
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun EmployeeFilterUi(
    store: Store<EmployeeFilterViewState, EmployeeFilterExternalMsg>,
) {
    // collectAsState subscribes to the store's state while this composable is in composition, so
    // every emitted state causes recomposition with fresh values.
    val state by store.state.collectAsState()

    val selectedFilter = state.selectedFilter
    val filterChanged = state.filterChanged

    // Main gets no store reference, only values and lambdas, which is what lets MainPreview render
    // it with empty callbacks.
    Main(
        selectedFilter = selectedFilter,
        filterChanged = filterChanged,
        selectFilter = { status -> store.dispatch(EmployeeFilterExternalMsg.SelectFilter(status)) },
        discardFilters = { store.dispatch(EmployeeFilterExternalMsg.DiscardFilters) },
        applyFilters = { store.dispatch(EmployeeFilterExternalMsg.ApplyFilter) },
        onBack = { store.dispatch(EmployeeFilterExternalMsg.OnBack) },
    )
}

/**
 * Stateless body of the screen; a null selectedFilter means no status is chosen, so no radio is
 * checked and the reset text is hidden.
 */
@Composable
private fun Main(
    selectedFilter: StatusInt?,
    filterChanged: Boolean,
    selectFilter: (StatusInt) -> Unit,
    discardFilters: () -> Unit,
    applyFilters: () -> Unit,
    onBack: () -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(id = R.string.sw_employees_filters),
                actions = {
                    if (selectedFilter != null) {
                        // Tapping this text dispatches DiscardFilters; one line with ellipsis
                        // keeps a long label from wrapping inside the top bar's action slot.
                        Text(
                            text = stringResource(id = R.string.sw_employees_reset),
                            modifier = Modifier.clickable(onClick = discardFilters),
                            color = DesignSystemTheme.colors.text.primary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystemTheme.typography.paragraphL,
                        )
                    }
                },
                onClick = onBack,
            )
        },
        bottomBar = {
            if (filterChanged) {
                // Shown whenever filterChanged is true, independent of selectedFilter, so Apply
                // can be visible even while no radio is checked.
                BottomBarButton(
                    text = stringResource(id = R.string.sw_employees_apply),
                    onClick = applyFilters,
                )
            }
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.sw_employees_access_to_service),
                style = DesignSystemTheme.typography.subtitleL,
            )

            Spacer(12.dp)

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each radio's checked flag is an equality test against selectedFilter, so at most
                // one is checked; tapping the already selected one still dispatches SelectFilter
                // for the store to handle.
                SolvatecSelection.Radio(
                    text = StatusInt.ACTIVE.toStringRes(),
                    selected = selectedFilter == StatusInt.ACTIVE,
                    onClick = { selectFilter(StatusInt.ACTIVE) },
                    modifier = Modifier.fillMaxWidth(),
                )

                SolvatecSelection.Radio(
                    text = StatusInt.USER.toStringRes(),
                    selected = selectedFilter == StatusInt.USER,
                    onClick = { selectFilter(StatusInt.USER) },
                    modifier = Modifier.fillMaxWidth(),
                )

                // Visually separates ARCHIVED from the two access-based statuses above it.
                SolvatecOthers.Divider()

                SolvatecSelection.Radio(
                    text = StatusInt.ARCHIVED.toStringRes(),
                    selected = selectedFilter == StatusInt.ARCHIVED,
                    onClick = { selectFilter(StatusInt.ARCHIVED) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * The when has no else branch, so every StatusInt constant needs its own branch here or this stops
 * compiling.
 */
@Composable
private fun StatusInt.toStringRes() =
    when (this) {
        // By the resource names, USER is labelled as having access and ACTIVE as lacking it, so
        // the radio labels do not simply echo the constant names.
        StatusInt.USER -> stringResource(id = R.string.sw_employees_with_access)
        StatusInt.ACTIVE -> stringResource(id = R.string.sw_employees_without_access)
        StatusInt.ARCHIVED -> stringResource(id = R.string.sw_employees_archived)
    }

/**
 * With selectedFilter null and filterChanged true, the preview shows the Apply button but no Reset
 * text and no checked radio.
 */
@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        Main(
            selectedFilter = null,
            filterChanged = true,
            discardFilters = {},
            selectFilter = { },
            applyFilters = {},
            onBack = {},
        )
    }
}
