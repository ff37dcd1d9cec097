/*
 * Shows a department picker screen driven by the SelectEmployee component: the screen reads the
 * component's state flow and sends every user action back as a SelectEmployeeExternalMsg. On entry
 * it sends an empty department query, then each edit in the optional search field sends the new
 * text. The state's department list is rendered as radio rows, or as a "nothing found" message
 * when empty. Tapping a row sends SelectDepartment followed by Close, while the top bar's back
 * action sends Close alone.
 */
package com.solvatec.feature.booking.employee_select.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeExternalMsg
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SolvatecSearch
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

@Composable
fun DepartmentUi(
    component: BookingFeatureApi.SelectEmployee
) {
    // Each new state emitted by the component triggers recomposition, so the search visibility,
    // the empty message and the rows always reflect the latest emission.
    val viewState by component.state.collectAsState()

    // The typed text lives only in this composable, not in viewState; remember keeps it across
    // recompositions but it starts again as "" whenever the screen re-enters composition.
    var query by remember { mutableStateOf( "" ) }
    // Keyed on Unit, this runs once per entry into composition, so the component's department
    // filter is reset to match the empty local query.
    LaunchedEffect(Unit) {
        component.dispatch(SelectEmployeeExternalMsg.QueryDepartment(""))
    }

    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        backgroundColor = DesignSystemTheme.colors.surface.white,
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_employee_department),
                onClick = { component.dispatch(SelectEmployeeExternalMsg.Close) }
            )
        },
        content = { innerPaddings ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPaddings)
                    .background(DesignSystemTheme.colors.surface.white),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The search field appears only when the state flag allows it; the list and the
                // empty message below are shown either way.
                if (viewState.visibleSearchDepartment) {
                    Box(
                        modifier = Modifier.background(DesignSystemTheme.colors.surface.white),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Both callbacks update the local text first and then dispatch the same
                        // value, keeping the field and the component's query in step; clearing
                        // sends "" as on entry.
                        SolvatecSearch.SearchInput(
                            query = query,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                            placeholder = stringResource(R.string.sw_booking_search),
                            onChangeQuery = {
                                query = it
                                component.dispatch(SelectEmployeeExternalMsg.QueryDepartment(it))
                            },
                            onClear = {
                                query = ""
                                component.dispatch(SelectEmployeeExternalMsg.QueryDepartment(""))
                            }
                        )
                    }
                }

                // weight(1f) lets this box take the height left in the outer Column, so the
                // message is centred in the space below the search field.
                if (viewState.departments.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        SolvatecInformers.EmptyMessage(
                            icon = InformationIcon.EmptyMessage.NO_FIND,
                            title = stringResource(R.string.sw_booking_nothing_found)
                        )
                    }
                }

                // verticalScroll with forEach composes every department at once rather than
                // lazily.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each entry's value is a pair: first is sent with SelectDepartment, second is
                    // shown as the row title.
                    viewState.departments.forEach { department ->
                        SolvatecListItem.Radio(
                            title = department.value.second,
                            modifier = Modifier.fillMaxWidth().clickable {
                                // Both the row's clickable modifier and the radio's onClick send
                                // the selection and then Close, in that order.
                                component.dispatch(SelectEmployeeExternalMsg.SelectDepartment(department.value.first))
                                component.dispatch(SelectEmployeeExternalMsg.Close)
                            },
                            selected = department.isChecked,
                            onClick = {
                                component.dispatch(SelectEmployeeExternalMsg.SelectDepartment(department.value.first))
                                component.dispatch(SelectEmployeeExternalMsg.Close)
                            }
                        )
                    }
                }
            }
        }
    )
}
