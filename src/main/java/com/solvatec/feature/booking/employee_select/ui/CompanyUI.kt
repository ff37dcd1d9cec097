/*
 * Shows a screen where the user picks one company from the list held in the component's state. It
 * collects that state and keeps the search text locally. On first entry it sends a query with
 * empty text. Each edit or clear of the search field sends a new query. Tapping a row sends the
 * chosen company's first pair element with SelectCompany, then Close, and the top bar's button
 * also sends Close.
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
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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
fun CompanyUi(
    component: BookingFeatureApi.SelectEmployee
) {

    // collectAsState recomposes this screen each time the component emits a new state, so the
    // list, the empty message and the search field's visibility always follow the latest model.
    val model by component.state.collectAsState()

    // The search text lives only here and survives recompositions; the model never feeds it back,
    // so the field shows what the user typed, not a value from state.
    var searchCompany by remember { mutableStateOf("") }

    // LaunchedEffect with the key Unit runs once when the screen enters composition, not on later
    // recompositions.
    LaunchedEffect(Unit) {
        component.dispatch(SelectEmployeeExternalMsg.QueryCompany(""))
    }

    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        backgroundColor = DesignSystemTheme.colors.surface.white,
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_employee_company),
                onClick = { component.dispatch(SelectEmployeeExternalMsg.Close) },
            )
        },
        content = { innerPaddings ->
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(innerPaddings)
                    .background(color = DesignSystemTheme.colors.surface.white)
            ) {
                // If the model hides the search field, searchCompany keeps its last text while the
                // field is hidden.
                if (model.visibleSearchCompany) {
                    Box(
                        modifier = Modifier
                            .background(color = DesignSystemTheme.colors.surface.white)
                    ) {
                        SolvatecSearch.SearchInput(
                            modifier = Modifier.fillMaxWidth()
                                .padding(top = 16.dp, start = 16.dp, end = 16.dp),
                            query = searchCompany,
                            placeholder = stringResource(R.string.sw_booking_search),
                            onChangeQuery = {
                                searchCompany = it
                                component.dispatch(SelectEmployeeExternalMsg.QueryCompany(it))
                            },
                            onClear = {
                                searchCompany = ""
                                component.dispatch(SelectEmployeeExternalMsg.QueryCompany(""))
                            }
                        )
                    }
                }

                // weight(1f) makes this Box fill the Column's leftover height, so the message sits
                // centered in the empty area; the list Column below is still composed but holds no
                // rows.
                if (model.companies.isEmpty())
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        SolvatecInformers.EmptyMessage(
                            icon = InformationIcon.EmptyMessage.NO_FIND,
                            text = stringResource(R.string.sw_booking_nothing_found),
                        )
                    }

                // verticalScroll lays out every row at once rather than lazily.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each entry's value is a pair: its first element is sent with SelectCompany
                    // and its second is shown as the title, while isChecked sets the radio mark.
                    model.companies.forEach {
                        // The row click and the radio click share this action. SelectCompany is
                        // sent before Close so the choice reaches the component before the screen
                        // is asked to close.
                        val select = {
                            component.dispatch(SelectEmployeeExternalMsg.SelectCompany(it.value.first))
                            component.dispatch(SelectEmployeeExternalMsg.Close)
                        }

                        SolvatecListItem.Radio(
                            title = it.value.second,
                            modifier = Modifier.fillMaxWidth().clickable { select() },
                            selected = it.isChecked,
                            onClick = { select() }
                        )
                    }
                }
            }
        }
    )
}
