/*
 * Renders the employee search screen from a component's state and sends every user action back as
 * a SearchEmployeesExternalMsg through component.dispatch. SearchEmployeesUi collects the state,
 * keeps the typed query locally, and picks a body by state.searchOperation: an error informer, a
 * dots loader or the result list. The private composables take only plain values and callbacks, so
 * only SearchEmployeesUi touches the component. While state.isAddingEmployee is true, a spinner
 * fades in over the whole content and blocks taps. A reusable translucent loading overlay lambda
 * is also defined here.
 */
package com.solvatec.feature.booking.employee_search.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesExternalMsg
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesViewState
import com.solvatec.feature.booking.employee_search.feature.SearchError
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SearchAreaItem
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold

// Анимированный оверлей загрузки.
internal val loadingOverlay: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f),
            )
            .pointerInput(Unit) {
                // Перехватываем касания, чтобы они не доходили
                // до содержимого под оверлеем.
            },
        contentAlignment = Alignment.Center,
    ) {
        // The spinner sits centred on a white background at 70% opacity, so the content beneath
        // stays faintly visible.
        SolvatecLoaderes.Circular()
    }
}

/**
 * Entry point of the screen; every child callback ends in a component.dispatch, so the screen
 * holds no logic beyond the local query text.
 */
@Composable
fun SearchEmployeesUi(component: BookingFeatureApi.SearchEmployees) {
    val state by component.state.collectAsState()
    // The remember has no key, so it reads state.searchQuery only on first composition; after that
    // the field changes only through onChangeQuery and onClear, and later state updates never
    // overwrite what the user is typing.
    var searchQuery by remember { mutableStateOf(state.searchQuery) }

    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_search_employees),
                onClick = { component.dispatch(SearchEmployeesExternalMsg.Close) }
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The input is hidden whenever the search has failed, leaving the error informer
                // alone in the column; searchQuery lives outside this branch, so the typed text
                // returns when the input reappears.
                if (state.searchOperation !is Operation.Failure) {
                    // Each change dispatches FetchEmployees with the whole current text, so typing
                    // "Ann" sends three fetches, for "A", "An" and "Ann"; clearing dispatches
                    // ClearQuerySearch and then empties the local field.
                    SolvatecSearch.SearchInput(
                        query = searchQuery,
                        placeholder = stringResource(R.string.sw_booking_search),
                        modifier = Modifier.padding(16.dp),
                        onChangeQuery = { query ->
                            searchQuery = query
                            component.dispatch(SearchEmployeesExternalMsg.FetchEmployees(query))
                        },
                        onClear = {
                            component.dispatch(SearchEmployeesExternalMsg.ClearQuerySearch)
                            searchQuery = ""
                        }
                    )
                }
                // Failure shows the error informer with a retry that dispatches UpdateState,
                // Preparing shows the dots loader, and Success shows results, which get
                // state.searchQuery rather than the local field.
                when(state.searchOperation) {
                    is Operation.Failure -> SearchEmployeesFailure(
                        error = state.searchError,
                        onUpdate = { component.dispatch(SearchEmployeesExternalMsg.UpdateState) }
                    )
                    Operation.Preparing -> SearchEmployeesPreparing()
                    is Operation.Success -> SearchEmployeesSuccess(
                        query = state.searchQuery,
                        documentError = state.documentError,
                        employees = state.employees,
                        onSelect = { currentId -> component.dispatch(SearchEmployeesExternalMsg.SelectEmployee(currentId)) },
                        onCloseDocumentError = { component.dispatch(SearchEmployeesExternalMsg.CloseDocumentError) }
                    )
                }
            }
            AnimatedVisibility(
                visible = state.isAddingEmployee,
                enter = fadeIn(),
                exit = fadeOut(),
                label = "isLoading"
            ) {
                // The clickable has no ripple and an empty handler, so it absorbs taps and stops
                // the list underneath from being used while an employee is being added.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            enabled = true,
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }) { },
                    contentAlignment = Alignment.Center
                ) {
                    SolvatecLoaderes.Circular()
                }
            }
        }
    )
}

/**
 * Fills the area below the search input with a centred dots loader while the search operation is
 * Preparing.
 */
@Composable
private fun SearchEmployeesPreparing() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Dots()
    }
}

/**
 * Both known errors use the same InternetError layout and the same retry callback and differ only
 * in their texts; a null error draws nothing, so the area below the top bar stays blank, because
 * the search input is also hidden on failure.
 */
@Composable
private fun SearchEmployeesFailure(error: SearchError?, onUpdate: () -> Unit) {
    when(error) {
        SearchError.CONNECTION -> SolvatecInformers.InternetError(
            title = stringResource(CoreR.string.no_connection_title),
            text = stringResource(CoreR.string.no_connection_description),
            buttonText = stringResource(CoreR.string.update),
            onButtonClick = onUpdate
        )
        SearchError.BACK -> SolvatecInformers.InternetError(
            title = stringResource(CoreR.string.loading_failed_title),
            text = stringResource(CoreR.string.loading_failed_description),
            buttonText = stringResource(CoreR.string.update),
            onButtonClick = onUpdate
        )
        null -> Unit
    }
}

/**
 * Each employee pairs an id with its display item; the list index is the only link between a
 * clicked row and its id.
 */
@Composable
private fun SearchEmployeesSuccess(
    query: String,
    documentError: SearchEmployeesViewState.DocumentError?,
    employees: List<Pair<Long, SearchAreaItem>>,
    onSelect: (Long) -> Unit,
    onCloseDocumentError: () -> Unit
) {
    // An empty result shows a centred not-found message in place of the list.
    if (employees.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            SolvatecInformers.EmptyMessage(
                icon = InformationIcon.EmptyMessage.NO_FIND,
                title = stringResource(R.string.sw_booking_employee_no_found),
            )
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(8.dp)
            // Items are mapped from the pairs in order, so row i matches employees[i]; clicking
            // row 2 calls onSelect with employees[2].first.
            SolvatecSearch.SearchArea(
                query = query,
                items = employees.map { it.second },
                modifier = Modifier.padding(horizontal = 16.dp),
                onItemIndexClick = { index -> onSelect(employees[index].first) }
            )
        }
    }
    // The sheet is drawn after the list or the empty message, so it appears over either; it stays
    // while documentError is non-null, and dismissing it calls onCloseDocumentError.
    if (documentError != null) {
        DocumentError(
            title = documentError.name,
            description = documentError.description,
            buttonText = documentError.buttonText,
            onConfirm = { },
            onDismiss = onCloseDocumentError
        )
    }
}

/**
 * A thin wrapper that passes its arguments straight to ErrorModalInformationSheet, with buttonText
 * passed through unchanged even when it is null.
 */
@Composable
private fun DocumentError(
    title: String,
    description: String,
    buttonText: String?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    SolvatecBottomSheetDialogs.ErrorModalInformationSheet(
        title = title,
        description = description,
        onButtonClick = onConfirm,
        onDismissRequest = onDismiss,
        buttonText = buttonText
    )
}
