package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.button3
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState

import kotlinx.datetime.LocalDateTime

// Search results screen: route header with a collapsible search form, filter row and the train list.
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SearchResultSuccess(
    viewState: ListViewState,

    onSelectStationFrom: (String) -> Unit,
    onSelectStationTo: (String) -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onRequestStations: (String) -> Unit,
    onExchangeSelectStations: () -> Unit,
    onSearchTickets: () -> Unit,

    onInformationShow: (ListViewState.Train) -> Unit,
    onDetail: (carriageId: Int, trainId: Int) -> Unit,

    onFilter: () -> Unit,
    onFilterClear: () -> Unit,

    onClose: () -> Unit,

    onEmpty: () -> Unit,
) {
    // The expanded flag uses plain remember, so it resets to collapsed when the screen is
    // recreated, for example on rotation.
    var topBarExpanded by remember {
        mutableStateOf(false)
    }

    Scaffold(
        topBar = {
            TopAppBarUi(onClose)
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)

                , contentAlignment = Alignment.TopCenter,
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp)
                ) {

                    // Tapping anywhere on the header toggles the search form. The trailing icon
                    // toggles the same flag, so both stay in sync.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { topBarExpanded = !topBarExpanded },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 6:1 weights give the route text six sevenths of the row and leave
                        // the rest for the icon.
                        Row(
                            modifier = Modifier
                                .weight(6f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Only this first style is used. Later recompositions read the theme
                            // again, but the remembered state keeps whatever size the shrink loop
                            // has reached.
                            val testStyle = SolvatecTheme.typography.h2
                            // Remembered without keys, so a shrunk size carries over when the
                            // header text changes and never grows back. The hidden-until-fit flag
                            // also stays true once set.
                            val textStyle = remember {
                                mutableStateOf(testStyle)
                            }
                            val showContent = remember {
                                mutableStateOf(false)
                            }
                            // Shrinks the font until the route fits in two lines; drawn only once it fits
                            Text(
                                modifier = Modifier.drawWithContent {
                                    // Frames drawn before the text fits are skipped, so the
                                    // oversized intermediate sizes never flash on screen.
                                    if (showContent.value)
                                        drawContent()
                                }, text = "${viewState.header.checkStationFrom} - ${viewState.header.checkStationTo}",
                                color = SolvatecTheme.colors.text.primary,
                                style = textStyle.value,
                                onTextLayout = { tr ->
                                    if (tr.lineCount > 2) {
                                        // Each layout that needs more than two lines shrinks the
                                        // font by 10% and lays out again. For example 24sp goes to
                                        // 21.6sp, then 19.44sp, until the route fits. There is no
                                        // lower bound on the size.
                                        textStyle.value =
                                            textStyle.value.copy(fontSize = textStyle.value.fontSize * 0.9)
                                    } else {
                                        showContent.value = true
                                    }
                                }
                            )
                        }

                        Row(
                            modifier = Modifier
                                .weight(1f),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {


                            ExposedDropdownMenuDefaults.TrailingIcon(
                                expanded = topBarExpanded,
                                onIconClick = { topBarExpanded = !topBarExpanded }
                            )
                        }
                    }
                    Spacer(vertical = 12.dp)
                    Text(
                        text = viewState.travellersInfo,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h7, )

                    Spacer(vertical = 16.dp)
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke
                    )

                    Spacer(vertical = 12.dp)

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        CollapsingToolbar(
                            expanded = topBarExpanded,
                            content = {
                                SearchResultSuccessToolbarContent(
                                    viewState = viewState,

                                    onSelectStationFrom = onSelectStationFrom,
                                    onSelectStationTo = onSelectStationTo,
                                    onSelectInDate = onSelectInDate,
                                    onSelectEmployeesCount = onSelectEmployeesCount,
                                    onRequestStations = onRequestStations,
                                    onExchangeSelectStations = onExchangeSelectStations,
                                    onSearchTickets = onSearchTickets,
                                )
                            }
                        )
                    }

                    // The filter summary and reset link appear only while a filter is applied.
                    if (viewState.filter.apply) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                            , horizontalArrangement = Arrangement.Start
                            , verticalAlignment = Alignment.Bottom
                        ) {

                            Row(
                                horizontalArrangement = Arrangement.Start
                                , verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = viewState.filter.text,
                                    color = SolvatecTheme.colors.text.primary,
                                    style = SolvatecTheme.typography.button3
                                )
                            }

                            // Filling the remaining width pushes the reset link to the end, next
                            // to the summary text.
                            Row(
                                modifier = Modifier.fillMaxWidth()
                                , horizontalArrangement = Arrangement.End
                                , verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    modifier = Modifier.clickable {
                                        onFilterClear()
                                    }
                                    ,text = stringResource(R.string.train_list_reset).uppercase()
                                    , color = SolvatecTheme.colors.accent
                                    , style = SolvatecTheme.typography.button2
                                )
                            }

                        }
                        Spacer(vertical = 8.dp)
                    }

                    if (viewState.trains.isNotEmpty()) {
                        TrainsView(viewState.trains, viewState.filter, onDetail, onInformationShow)
                    } else {
                        // While the search form is expanded, the empty-state view and its callback
                        // are held back.
                        if (!topBarExpanded) {
                            // Keyed on Unit, so this fires once each time the empty branch enters
                            // composition. Expanding and then collapsing the search form removes
                            // and re-adds the branch, so onEmpty runs again. Trains becoming
                            // non-empty and then empty again also runs it again.
                            LaunchedEffect(Unit) {
                                onEmpty()
                            }
                            EmptyTrainsView()
                        } }
                }

                // The filter button is hidden while the search form is open. It shows the
                // applied-filter count as a badge only when a filter is applied, and passes null
                // otherwise.
                if (viewState.filter.available && !topBarExpanded) {
                    FilterButtonUi(
                        if (viewState.filter.apply) viewState.filter.count.toString() else null,
                        onFilter
                    )
                }
            } }) }
