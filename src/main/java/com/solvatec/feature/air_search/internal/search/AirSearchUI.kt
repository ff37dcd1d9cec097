/*
 * Renders the air ticket search screen in Compose on top of a Store. The screen collects
 * SearchViewState from the store and turns each user action into dispatched SearchMsg values,
 * usually a message that changes the form followed by an analytics event. SearchCreate lays out
 * the form rows. Each row is a read-only field; tapping it flips a local remembered flag that
 * opens a BottomSheetDialog with an airport picker, a calendar or the passenger and tariff
 * chooser. Both airport sheets reuse AirportsContent, which sends typed queries through
 * onRequestAirports and draws whatever list and status the store puts into viewState.airports, so
 * the two sheets share one result list. Sheet visibility and the search text live only in
 * composition state, while every chosen value comes back through the view state, so a picker shows
 * a selection only after the store has applied the dispatched message.
 */
package com.solvatec.feature.air_search.internal.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.search.feature.SearchExternalMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchInternalMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState
import io.github.quarito.keemun.core.store.Store
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.AirTariffType
import kotlinx.datetime.LocalDate
import stg.design.components.templates.informers.SolvatecTemplatesInformers
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.ScrollToItem
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import com.solvatec.core.design_system.components.DialogState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.solvatec.core.design_system.common.*
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.internal.search.feature.OperationStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.text.withStyle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconToggleButton
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.components.SolvatecProgressIndicator

/**
 * Entry composable that binds the store to the form. The store's state flows down as state.value
 * and every callback below flows back up as dispatch calls, so this function holds no form values
 * of its own.
 */
@Composable
fun AirSearchUI(
    component: Store<SearchViewState, in SearchMsg>,
) {
    // collectAsState subscribes to the store's state; reading state.value in the content below
    // makes the form recompose whenever the store emits a new SearchViewState.
    val state = component.state.collectAsState()
    // Keyed on Unit, so the Opened analytics event is dispatched once when the screen enters
    // composition and not again on recomposition; it fires again only if the screen leaves
    // composition and comes back.
    LaunchedEffect(Unit) {
        component.dispatch(
            SearchExternalMsg.ProcessAnalyticEvent(
                AirAnalyticEvent.Search.Opened
            )
        )
    }

    // The top bar's navigation click dispatches SearchExternalMsg.Close, and the scaffold
    // background uses the theme's primary colour behind the whole form.
    DesignSystemScaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.air),
                modifier = Modifier,
                onClick = {
                    component.dispatch(SearchExternalMsg.Close)
                }
            )
        },
        backgroundColor = SolvatecTheme.colors.primary,
    ) {
        // Fills the scaffold content area and pins the form to the top centre.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Each callback dispatches the message that changes the form first and the analytics
            // message second, so the change is queued before the event that reports it. Dates are
            // converted with toLocalDateTime only for the analytics payload. When onSelectOutDate
            // receives null, as SelectInDate sends when it clears the return date, only
            // SelectOutDate(null) is dispatched and no Back date event is sent. onSearchTickets
            // dispatches AirResult before the SearchFindPressed event tagged with
            // TripServiceType.AIR.
            SearchCreate(
                viewState = state.value,
                onSelectInDate = {
                    component.dispatch(SearchInternalMsg.SelectInDate(date = it))
                    component.dispatch(
                        SearchExternalMsg.ProcessAnalyticEvent(
                            AirAnalyticEvent.Search.DateChosen(
                                date = SearchEvent.Companion.DateAnalytic.There(
                                    date = it.toLocalDateTime(),
                                ),
                            )
                        )
                    )
                },
                onSelectOutDate = {
                    component.dispatch(SearchInternalMsg.SelectOutDate(date = it))
                    it?.let { date ->
                        component.dispatch(
                            SearchExternalMsg.ProcessAnalyticEvent(
                                AirAnalyticEvent.Search.DateChosen(
                                    date = SearchEvent.Companion.DateAnalytic.Back(
                                        date = date.toLocalDateTime(),
                                    ),
                                )
                            )
                        )
                    }
                },
                onCleanCalendarBack = {
                    component.dispatch(SearchInternalMsg.CleanCalendarBack)
                },
                onSelectEmployeesCount = {
                    component.dispatch(SearchInternalMsg.SelectEmployeesCount(count = it))
                    component.dispatch(
                        SearchExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.PassangerNumberChosen(
                                number = it,
                            )
                        )
                    )
                },
                onSelectTariffType = {
                    component.dispatch(SearchInternalMsg.SelectTariffType(tariff = it))
                    component.dispatch(
                        SearchExternalMsg.ProcessAnalyticEvent(
                            AirAnalyticEvent.Search.ClassChosen(
                                airClass = it,
                            )
                        )
                    )
                },
                onRequestAirports = {
                    component.dispatch(SearchInternalMsg.RequestAirports(query = it))
                },
                onSelectAirportFrom = {
                    component.dispatch(SearchInternalMsg.SelectAirportFrom(id = it))
                },
                onSelectAirportTo = {
                    component.dispatch(SearchInternalMsg.SelectAirportTo(id = it))
                },
                onExchangeSelectAirports = {
                    component.dispatch(SearchInternalMsg.ExchangeSelectAirports)
                },
                onSearchTickets = {
                    component.dispatch(SearchExternalMsg.AirResult)
                    component.dispatch(
                        SearchExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.SearchFindPressed(
                                service = TripServiceType.AIR
                            )
                        )
                    )
                }
            )
        }
    }
}

// Search form: airport, date and employee rows and the search button.
@Composable
internal fun SearchCreate(
    viewState: SearchViewState,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
    onRequestAirports: (String) -> Unit,
    onSelectAirportFrom: (Int) -> Unit,
    onSelectAirportTo: (Int) -> Unit,
    onExchangeSelectAirports: () -> Unit,
    onSearchTickets: () -> Unit,
) {
    // The outer column scrolls vertically, so every row and the search button stay reachable when
    // the content is taller than the screen.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
    ) {
        // The inner column applies 32 dp side padding and 8 dp vertical padding around all form
        // rows.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 8.dp),
        ) {
            // The service informer is drawn only when serviceInfo is non-null; with null nothing
            // takes its place and the departure row starts at the top.
            viewState.serviceInfo?.let { info ->
                SolvatecTemplatesInformers.ServiceInfoInformer(
                    value = info,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // аэропорты

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Every form row starts with an 18 dp icon column and a 6 dp gap, so the fields of
                // all rows begin at the same horizontal offset.
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Decorative pin icon; contentDescription is null, so accessibility services
                    // skip it.
                    Icon(
                        painter = painterResource(R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // weight(1f, fill = false) gives the field the width left between the icon column
                // and the 50 dp code column, while letting it measure smaller than that share.
                Row(
                    modifier = Modifier
                        .weight(1f, fill = false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // SelectAirportFrom keeps its own sheet visibility; this row only forwards the
                    // query and selection callbacks.
                    SelectAirportFrom(
                        viewState = viewState,
                        onRequestAirports = onRequestAirports,
                        onSelectAirportFrom = onSelectAirportFrom
                    )
                }
                // Fixed 50 dp column to the right of the field. It shows the second element of
                // checkAirportFrom once a departure airport is chosen; until then a 4 dp circle
                // icon fills it.
                Row(
                    modifier = Modifier
                        .width(50.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // A non-blank checkAirportFrom.first is how this form detects a chosen
                    // departure airport; the same test on checkAirportTo gates the exchange icon
                    // and the search button.
                    if (viewState.checkAirportFrom.first.isNotBlank()) {
                        Text(
                            modifier = Modifier,
                            text = viewState.checkAirportFrom.second,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    } else Icon(
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                    )
                }
            }
            // Separator row between the two airport rows. It also holds the exchange icon, but
            // only once an airport is chosen.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // With neither airport chosen, the row holds only the divider, and the two height
                // spacers set its height. As soon as either first element is non-blank, the else
                // branch puts the divider next to the exchange icon.
                if (viewState.checkAirportFrom.first.isBlank() && viewState.checkAirportTo.first.isBlank()) {
                    // разделитель аэропорта отправки для кнопки смены аэропортов мест
                    Spacer(modifier = Modifier.height(4.dp))
                    // Indented 38 dp from the start, so no line is drawn under the 18 dp icon
                    // column and its 6 dp gap.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 38.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                } else {
                    // Weights 7 and 1 split the row. For example, in a 320 dp wide row the divider
                    // takes 280 dp and the exchange icon column takes 40 dp.
                    Row(
                        modifier = Modifier
                            .weight(7f)
                    ) {
                        // разделитель аэропорта отправки для кнопки смены аэропортов мест
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 38.dp)
                                .height(1.dp),
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp,
                        )
                    }
                    // кнопка смены аэропортов мест
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Tapping the icon only dispatches ExchangeSelectAirports; the swapped
                        // names appear in both fields once the store publishes the new view state.
                        Icon(
                            painter = painterResource(R.drawable.search_change_airports_1),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                onExchangeSelectAirports()
                            }
                        )
                    }
                }
            }
            // The arrival row has the same layout as the departure row but reads checkAirportTo
            // and uses SelectAirportTo with its own sheet.
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                Row(
                    modifier = Modifier
                        .weight(1f, fill = false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectAirportTo(
                        viewState = viewState,
                        onRequestAirports = onRequestAirports,
                        onSelectAirportTo = onSelectAirportTo
                    )
                }
                // Code column for the arrival airport: the second element of checkAirportTo once
                // its first element is non-blank, otherwise the small circle icon.
                Row(
                    modifier = Modifier
                        .width(50.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    if (viewState.checkAirportTo.first.isNotBlank()) {
                        Text(
                            modifier = Modifier,
                            text = viewState.checkAirportTo.second,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    } else Icon(
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                    )
                }
            }
            // разделитель аэропорта прибытия
            Spacer(modifier = Modifier.height(4.dp))
            // Same 38 dp indented divider used under every row, closing the arrival airport row.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            // Gap before the date rows; each following row repeats the icon, field, 4 dp spacer,
            // divider and 8 dp spacer pattern.
            Spacer(modifier = Modifier.height(8.dp))

            // даты поиска

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // SelectInDate also receives onSelectOutDate, because picking a departure date
                // after the current return date has to clear the return date.
                SelectInDate(
                    viewState = viewState,
                    onSelectInDate = onSelectInDate,
                    onSelectOutDate = onSelectOutDate,
                )
            }
            // разделитель даты вылета
            Spacer(modifier = Modifier.height(4.dp))
            // Divider closing the departure date row, indented like the others.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // SelectOutDate declares a callback taking LocalDate, and the nullable one from
                // SearchCreate is accepted there, so this picker can only ever pass a real date.
                SelectOutDate(
                    viewState = viewState,
                    onSelectOutDate = onSelectOutDate,
                    onCleanCalendarBack = onCleanCalendarBack
                )
            }
            // разделитель даты возврата
            Spacer(modifier = Modifier.height(4.dp))
            // Divider closing the return date row.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(8.dp))

            // поездка сотрудников

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.login_user_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // The passenger field opens a sheet that sets both the passenger count and the
                // tariff type, so both callbacks go into it.
                SelectEmployeesContent(
                    viewState = viewState,
                    onSelectEmployeesCount = onSelectEmployeesCount,
                    onSelectTariffType = onSelectTariffType
                )
            }
            // разделитель количества сотрудников
            Spacer(modifier = Modifier.height(4.dp))
            // Divider closing the passenger row; the 32 dp spacer after it separates the form from
            // the search button.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(32.dp))
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Enabled only while checkAirportTo.first is non-blank; none of the other fields
                // affect it. The click lambda forwards to onSearchTickets, which dispatches the
                // search and its analytics event.
                SolvatecUnelevatedButton(
                    onClick = { onSearchTickets() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = viewState.checkAirportTo.first.isNotBlank(),
                    colors = accentButtonColors(
                        backgroundColor = SolvatecTheme.colors.accent,
                        disabledContentColor = Color(240, 133, 127),
                    )
                ) {
                    Text(
                        text = "Поиск",
                        style = SolvatecTheme.typography.h3,
                        textAlign = TextAlign.Start,
                    )
                }
            }
        }
    }
}

// Read-only "from" airport field; tapping it opens a full-height sheet with the airport list.
@Composable
fun SelectAirportFrom(
    viewState: SearchViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirportFrom: (Int) -> Unit
) {
    // The controller is nullable, hence the safe call when the sheet hides the keyboard before
    // dismissing.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Plain remembered state, not saveable, so the open sheet is not restored after a
    // configuration change or after this composable leaves composition.
    var open by remember {
        mutableStateOf(false)
    }

    // While open is true the BottomSheetDialog is in composition. Setting it false removes the
    // dialog and the AirportsContent inside it, which discards that picker's typed search text.
    if (open) {
        // Each lambda is wrapped in remember, so the dialog gets the same instance across
        // recompositions. The keyboard-hiding lambda is rebuilt only when the keyboard controller
        // changes.
        BottomSheetDialog(
            BottomSheetType.FULL,
            onBeforeDismissRequest = remember(keyboardController) {
                {
                    keyboardController?.hide()
                }
            },
            onDismissRequest = remember {
                {
                    // The only place in this function that sets open back to false, so closing the
                    // sheet from inside has to lead here.
                    open = false
                }
            },
            content = {
                AirportsContent(
                    viewState = viewState,
                    onRequestAirports = onRequestAirports,
                    onSelectAirport = remember(onSelectAirportFrom, onRequestAirports) {
                        {
                            // The selected id is sent first, then an empty query is requested, so
                            // the airport list in the shared view state matches the empty search
                            // field a newly opened airport sheet starts with.
                            onSelectAirportFrom.invoke(it)
                            onRequestAirports.invoke("")
                        }
                    },
                    onClose = remember(this) {
                        {
                            this.onDismiss()
                        }
                    }
                )
            }
        )
    }
    // The whole row is clickable and setting open to true here is the only way this sheet opens.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                open = true
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is disabled and its onValueChange does nothing, so it takes neither focus nor
        // typing. It only shows checkAirportFrom.first, and the placeholder appears while that
        // value is empty. The disabled colours use the normal text colour so the field does not
        // look greyed out.
        TextField(
            value = viewState.checkAirportFrom.first,
            onValueChange = remember {
                {
                }
            },
            modifier = Modifier
                .fillMaxWidth(),
            enabled = false,
            placeholder = {
                Text(
                    text = stringResource(id = R.string.from_requested_state)
                )
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            ),
            textStyle = SolvatecTheme.typography.h4
        )
    }
}

// Read-only arrival airport field; tapping it opens a full bottom sheet with the airport list.
@Composable
internal fun SelectAirportTo(
    viewState: SearchViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirportTo: (Int) -> Unit,
) {
    // Used by the sheet's before-dismiss hook to hide the keyboard opened by the search field.
    val keyboardController = LocalSoftwareKeyboardController.current

    // This flag alone decides whether the arrival airport sheet is composed. The row below sets it
    // true and onDismissRequest sets it false.
    var isShowDepartureAirportSheet by remember {
        mutableStateOf(value = false)
    }

    if (isShowDepartureAirportSheet) {
        // Same flow as the departure picker: select the id, request an empty query, then close
        // through the captured dialog state. These lambdas are not remembered, so new instances
        // are passed on each recomposition.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onBeforeDismissRequest = {
                keyboardController?.hide()
            },
            onDismissRequest = {
                isShowDepartureAirportSheet = false
            },
            content = {
                val dialogState = this

                AirportsContent(
                    viewState = viewState,
                    onRequestAirports = onRequestAirports,
                    onSelectAirport = { index ->
                        onSelectAirportTo(index)
                        onRequestAirports("")
                    },
                    onClose = {
                        dialogState.onDismiss()
                    }
                )
            }
        )
    }

    // Tapping anywhere on the row opens the arrival airport sheet.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                isShowDepartureAirportSheet = true
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Read-only display of checkAirportTo.first with the arrival placeholder; the disabled
        // colours keep the text at primary colour.
        TextField(
            value = viewState.checkAirportTo.first,
            onValueChange = { },
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            modifier = Modifier
                .fillMaxWidth(),
            placeholder = {
                Text(text = stringResource(R.string.search_upit_place_to))
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,

                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            ),
        )
    }
}

/**
 * Departure date field. Tapping it opens a full bottom sheet with a single-date calendar that
 * scrolls to the current check-in date and allows dates up to 365 days from now.
 */
@Composable
fun SelectInDate(
    viewState: SearchViewState,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit
) {
    // Local visibility of the calendar sheet; it resets only through onDismissRequest.
    var isDatePickerOpen by remember { mutableStateOf(false) }

    if (isDatePickerOpen) {
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onDismissRequest = { isDatePickerOpen = false }) {
                // The captured DialogState lets the calendar's back action dismiss this sheet from
                // inside the content.
                val dialogState = this
            // maxDate is computed from the clock each time the sheet content composes. Only the
            // first element of the selection pair is used, because the calendar is in SINGLETON
            // mode.
            CalendarFull(
                mode = CalendarMode.SINGLETON,
                scrollToItem = ScrollToItem.CHECK_IN,
                checkInDate = viewState.checkInDate.toLocalDateTime(),
                maxDate = LocalDateTime.now().plusDays(365),
                onSelectDate = {
                    // A check-in after the current check-out clears the check-out date
                    if (viewState.checkOutDate != null && it.first.date > viewState.checkOutDate) {
                        // The new departure date is dispatched before the return date is cleared
                        // with null, so the store receives the new date first.
                        onSelectInDate(it.first.date)
                        onSelectOutDate(null)
                    } else {
                        // This branch also covers an equal date and a missing return date. With a
                        // return date on the 10th, picking the 10th keeps it; picking the 12th
                        // takes the branch above and sends null.
                        onSelectInDate(it.first.date)
                    }
                },
                onBackPressed = {
                    dialogState.onDismiss()
                }
            )
        }
    }

    // Tapping the row opens the calendar sheet; the disabled field inside cannot react to taps
    // itself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { isDatePickerOpen = true },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows the ready-formatted dateIn string from the view state. The placeholder is a
        // calendar icon rather than text and appears only while dateIn is empty.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = viewState.dateIn,
            onValueChange = {},
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            placeholder = {
                Icon(painter = painterResource(R.drawable.search_calendar_1), contentDescription = null)
            },
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            )
        )
    }
}

// Check-out date field; tapping it opens a full-screen calendar bottom sheet.
@Composable
fun SelectOutDate(
    viewState: SearchViewState,
    onSelectOutDate: (LocalDate) -> Unit,
    onCleanCalendarBack: () -> Unit
) {
    // Visibility flag for the period calendar; only onDismissRequest sets it back to false.
    var showSelectCalendar by remember { mutableStateOf(false) }
    if (showSelectCalendar) {
        // The calendar runs in PERIOD mode, with the check-in date passed both as the start and as
        // minDate, and CHECK_NULL as the scroll target. A selection of the 12th with no end sends
        // nothing; the 12th to the 15th sends only the 15th.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onDismissRequest = { showSelectCalendar = false },
            content = {
                val dialogState = this
                // Only the end of the selected period is reported as the check-out date
                val onClick: (Pair<LocalDateTime?, LocalDateTime?>) -> Unit = remember(onSelectOutDate) {
                    { v: Pair<LocalDateTime?, LocalDateTime?> ->
                        v.second?.let { onSelectOutDate(it.date) }
                    }
                }
                CalendarFull(
                    mode = CalendarMode.PERIOD,
                    scrollToItem = ScrollToItem.CHECK_NULL,
                    checkInDate = viewState.checkInDate.toLocalDateTime(),
                    maxDate = LocalDateTime.now().plusDays(365),
                    minDate = viewState.checkInDate.toLocalDateTime(),
                    onSelectDate = onClick,
                    onBackPressed = { dialogState.onDismiss() }
                )
            }
        )
    }

    // Tapping the row opens the period calendar.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable {
                showSelectCalendar = true
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows dateOut. While it is blank, the placeholder text and a small circle in the
        // trailing slot appear. Once it is set, the trailing slot shows a clear icon instead.
        TextField(
            value = viewState.dateOut,
            onValueChange = {},
            enabled = false,
            modifier = Modifier.fillMaxWidth(),
            textStyle = SolvatecTheme.typography.h4,
            placeholder = {
                Text(
                    stringResource(id = R.string.out_date)
                )
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = if (viewState.dateOut.isNotBlank()) SolvatecTheme.colors.text.secondary else SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            ),
            trailingIcon = {
    
                    if (viewState.dateOut.isNotBlank()) {
                        // The clear icon's click lambda is remembered per onCleanCalendarBack.
                        // Clearing happens in the store, and the field empties when the new
                        // dateOut arrives.
                        Icon(painter = painterResource(id = R.drawable.search_clear_1), contentDescription = null,
                           modifier = Modifier.clickable(onClick = remember(onCleanCalendarBack) { {
                                onCleanCalendarBack() } }))
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            modifier = Modifier.size(4.dp),
                            contentDescription = null
                        )
                    }
                
            },
        )
    }
}

/**
 * Passenger field: shows travellersInfo and opens a wrap-height bottom sheet where the count and
 * the tariff are chosen.
 */
@Composable
fun SelectEmployeesContent(
    viewState: SearchViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
) {
    // Also read by the trailing icon, so the arrow reflects whether the sheet is currently shown.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible) {
        // BottomSheetType.WRAP makes the sheet only as tall as EmployeesContent. The trailing
        // lambda given to EmployeesContent is its onClose, which dismisses through the captured
        // dialog state.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.WRAP,
            onDismissRequest = { bottomSheetVisible = false }
        ) {
            val dialogState = this
            // Count and tariff changes are forwarded as soon as they happen; the sheet stays open
            // until it is closed or dismissed.
            EmployeesContent(
                viewState = viewState,
                onSelectEmployeesCount = onSelectEmployeesCount,
                onSelectTariffType = onSelectTariffType,
            ) { dialogState.onDismiss() }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { bottomSheetVisible = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The trailing arrow follows bottomSheetVisible, using one drawable while the sheet is
        // shown and another while it is hidden. Each 5 dp icon's click sets the flag to the
        // opposite value.
        TextField(
            value = viewState.travellersInfo,
            onValueChange = { },
            modifier = Modifier
                .fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
            ),
            trailingIcon = {
                if (bottomSheetVisible) {
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable { bottomSheetVisible = false },
                    )
                } else {
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable { bottomSheetVisible = true },
                    )
                }
            },
        )
    }
}

// Airport picker: a search field with a cancel control above the airport list or a status view.
@Composable
internal fun AirportsContent(
    viewState: SearchViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirport: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // Attached to the search field below and used by the delayed effect to move focus there.
    val focusRequester = remember { FocusRequester() }
    val controller = LocalSoftwareKeyboardController.current
    // Scope tied to this composable; the click handlers launch keyboard hiding, and in two cases
    // closing, inside it.
    val coroutineScope = rememberCoroutineScope()

    // The search text lives only here. Because the sheet leaves composition when closed, each
    // opening starts with an empty query.
    val query = remember { mutableStateOf("") }

    // Runs once per opening: after 350 ms the search field requests focus, so the user can type
    // without tapping the field first.
    LaunchedEffect(Unit) {
        delay(350)
        focusRequester.requestFocus()
    }

    // Fills the sheet with 20 dp side padding; the column inside stacks the handle, the search row
    // and the result area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // The 24 by 3 dp bar at the top is a tappable handle. Its click hides the keyboard
                // and closes the sheet, the same as the cancel text.
                Divider(
                    modifier = Modifier
                        .size(width = 24.dp, height = 3.dp)
                        .background(SolvatecTheme.colors.secondary)
                        .clip(SolvatecShapes.small)
                        .clickable {
                            coroutineScope.launch {
                                controller?.hide()
                                onClose()
                            }
                        }
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each change stores the text and sends it straight away as a query through
                // onRequestAirports, so every keystroke produces its own request.
                SolvatecTextField(
                    value = query.value,
                    onValueChange = { text ->
                        query.value = text
                        onRequestAirports(query.value)
                    },
                    modifier = Modifier
                        .weight(1f, false)
                        .focusRequester(focusRequester),
                    placeholder = { Text(text = stringResource(R.string.air_airport)) },
                    leadingIcon = {
                        Icon(
                            painter = painterResource(R.drawable.search_magnifer_1),
                            contentDescription = null,
                            tint = LocalContentColor.current
                        )
                    },
                    trailingIcon = {
                        if (query.value.isNotBlank()) {
                            // The clear icon appears only for a non-blank query. Clearing sets the
                            // text to empty and requests the list for an empty query.
                            Icon(
                                painter = painterResource(R.drawable.search_clear_1),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    query.value = ""
                                    onRequestAirports(query.value)
                                }
                            )
                        }
                    },
                    singleLine = true
                )

                // Gap between the search field and the cancel text; the field takes the remaining
                // width through its weight.
                Spacer(Modifier.width(10.dp))

                // Cancel hides the keyboard and closes without selecting anything; the airport
                // list keeps the last query's results.
                Text(
                    text = stringResource(R.string.air_cancel),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.subTitle1,
                    modifier = Modifier.clickable {
                        coroutineScope.launch {
                            controller?.hide()
                            onClose()
                        }
                    }
                )
            }

            // Gap between the search row and the status-dependent result area.
            Spacer(Modifier.height(10.dp))

            // The result area follows viewState.airports.statusOperation from the store, not the
            // local query, so what is shown changes only when the store updates
            // viewState.airports.
            when (viewState.airports.statusOperation) {
                OperationStatus.Preparing -> PreparingSearchCreate()
                // Failure shows a retry view wired to the same request callback as the search
                // field.
                OperationStatus.Failure -> FailureSearchCreate(onRequestAirports)

                OperationStatus.Success -> {
                    val airports = viewState.airports.airports
                    // A successful but empty result shows the not-found image and message instead
                    // of the list.
                    if (airports.isNotEmpty()) {
                        LazyColumn {
                            // Items are addressed by index: it is the index used for the click,
                            // the name highlight, the flight info text and the check icon tint.
                            items(viewState.airports.airports.size) {
                                Column {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // Keyboard hiding is launched in the scope, while
                                                // selection and close run right away in this order,
                                                // so the selected id reaches the caller before the
                                                // sheet is dismissed.
                                                coroutineScope.launch {
                                                    controller?.hide()
                                                }
                                                // The id is looked up with the same index when the
                                                // row is tapped, so it is read from the view state
                                                // current at that moment.
                                                onSelectAirport(viewState.airports.airports.get(it).id)
                                                onClose()
                                            }
                                    ) {
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            // The left column stacks the highlighted name with its
                                            // code on one line, and the city with the code on the
                                            // next.
                                            Column {
                                                Spacer(Modifier.height(10.dp))

                                                Row(verticalAlignment = Alignment.CenterVertically) {
                                                    // The highlighted name is cached per view state and
                                                    // query, so it is rebuilt only when either changes.
                                                    val highlightedNameText = remember(
                                                        viewState,
                                                        query.value
                                                    ) {
                                                        // Match positions come from the lowercased name and
                                                        // are cut from the original name, so the name keeps
                                                        // its casing. For example, the name Central with the
                                                        // query en gives C, then en in bold, then tral. An
                                                        // empty query matches an empty string at every
                                                        // position, each adding an empty bold span, so the
                                                        // name comes out unstyled.
                                                        buildAnnotatedString {
                                                            val name =
                                                                viewState.airports.airports[it].name
                                                            val queryLower = query.value.lowercase()
                                                            var lastIndex = 0

                                                            // Regex.escape makes the query match literally, so a
                                                            // dot or a bracket typed by the user is not read as
                                                            // pattern syntax. findAll returns non-overlapping
                                                            // matches from left to right.
                                                            Regex(Regex.escape(queryLower)).findAll(
                                                                name.lowercase()
                                                            )
                                                                .forEach { match ->
                                                                    append(
                                                                        name.substring(
                                                                            lastIndex,
                                                                            match.range.first
                                                                        )
                                                                    )
                                                                    // Each match pushes a bold style and pops it right
                                                                    // after appending the matched slice, so only that
                                                                    // slice is bold.
                                                                    pushStyle(
                                                                        SpanStyle(
                                                                            fontWeight = FontWeight.Bold
                                                                        )
                                                                    )
                                                                    append(
                                                                        name.substring(
                                                                            match.range.first,
                                                                            match.range.last + 1
                                                                        )
                                                                    )
                                                                    pop()
                                                                    // lastIndex moves past the match, so the next plain
                                                                    // slice starts right after it and the final append
                                                                    // adds whatever follows the last match.
                                                                    lastIndex = match.range.last + 1
                                                                }
                                                            // Добавить остальной текст как обычный
                                                            append(name.substring(lastIndex))
                                                        }
                                                    }

                                                    Text(
                                                        text = highlightedNameText,
                                                        color = SolvatecTheme.colors.text.primary,
                                                        textAlign = TextAlign.Center,
                                                        style = SolvatecTheme.typography.subTitle1
                                                    )
                                                    Spacer(Modifier.width(10.dp))
                                                    // Shows the code returned by airportFlightInfo for
                                                    // this index; the same code also appears after the
                                                    // city on the next line.
                                                    Text(
                                                        text = airportFlightInfo(viewState, it),
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        textAlign = TextAlign.Start,
                                                        style = SolvatecTheme.typography.caption
                                                    )
                                                }

                                                // Second line of the item: a pin icon, the city, a
                                                // middle dot and the airport code, all in the
                                                // secondary text colour.
                                                Spacer(Modifier.height(4.dp))
                                                Row(verticalAlignment = Alignment.CenterVertically) {
                                                    Icon(
                                                        modifier = Modifier.width(12.dp),
                                                        painter = painterResource(R.drawable.airport_map_pin_1),
                                                        contentDescription = null,
                                                        tint = SolvatecTheme.colors.text.secondary
                                                    )

                                                    Text(
                                                        text = viewState.airports.airports[it].city,
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        textAlign = TextAlign.Center,
                                                        style = SolvatecTheme.typography.body2
                                                    )

                                                    Text(
                                                        modifier = Modifier.padding(
                                                            horizontal = 4.dp
                                                        ),
                                                        text = "\u00B7",
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        textAlign = TextAlign.Center,
                                                        style = SolvatecTheme.typography.body2
                                                    )

                                                    Text(
                                                        text = viewState.airports.airports[it].code,
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        textAlign = TextAlign.Center,
                                                        style = SolvatecTheme.typography.body2
                                                    )

                                                    // The weighted spacer pushes the city line's content
                                                    // to the start of the column.
                                                    Spacer(Modifier.weight(1f))
                                                }
                                            }

                                            // The select icon is tinted with the secondary colour
                                            // only on the first item, and with the tertiary
                                            // background colour on all others.
                                            Icon(
                                                painter = painterResource(R.drawable.filter_select_list_1),
                                                contentDescription = null,
                                                tint = (if (it == 0) SolvatecTheme.colors.secondary else SolvatecTheme.colors.background.tertiary)
                                            )
                                        }
                                        // Bottom padding inside the clickable area, so the divider
                                        // below stays outside the tap target.
                                        Spacer(Modifier.height(10.dp))
                                    }
                                    // A 1 dp stroke divider follows every item, including the last
                                    // one.
                                    Divider(
                                        thickness = 1.dp,
                                        color = SolvatecTheme.colors.stroke
                                    )
                                }
                            }
                        }
                    } else {
                        // Empty state, centred in the remaining space with 16 dp vertical padding.
                        Column(
                            modifier = Modifier.padding(vertical = 16.dp).fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                                contentDescription = null
                            )

                            Spacer(16.dp)

                            Text(
                                text = stringResource(R.string.air_filter_404),
                                color = SolvatecTheme.colors.text.primary,
                                textAlign = TextAlign.Center,
                                style = SolvatecTheme.typography.h5
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Standalone airport row that colours the city name against a search text and reports the airport
 * id when tapped.
 */
@Composable
fun AirportItem(
    textSearch: String,
    viewTextSearch: String,
    viewState: SearchViewState.Airport,
    onSelectAirport: (Int) -> Unit
) {
    // Index of the first case-insensitive occurrence of textSearch in the city, or -1 when it is
    // absent. It is only read in the last branch, where the city is known to contain the text.
    val firstIndex = viewState.city.lowercase().indexOf(textSearch.lowercase())

    // Padding comes before clickable, so the 10 dp vertical padding lies outside the clickable
    // area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                vertical = 10.dp
            )
            .clickable {
                onSelectAirport(viewState.id)
            }
    ) {
        Row(modifier = Modifier) {
            Row(modifier = Modifier) {
                Text(
                    // Highlights the part of the city name that matches the search text
                    text = buildAnnotatedString {
                        // Branch order matters. Both texts blank gives the whole city in primary
                        // colour; only textSearch blank gives it in secondary; no match gives it
                        // in secondary; otherwise the prefix and suffix are secondary and the
                        // match is primary.
                        if(textSearch.isBlank() && viewTextSearch.isBlank()) {
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.primary
                                )
                            ) {
                                append(viewState.city)
                            }
                        } else if(textSearch.isBlank() && viewTextSearch.isNotBlank()) {
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.secondary
                                )
                            ) {
                                append(viewState.city)
                            }
                        } else if(viewState.city.lowercase().contains(textSearch.lowercase()).not()) {
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.secondary
                                )
                            ) {
                                append(viewState.city)
                            }
                        } else {
                            // Example: the city Kazan with textSearch za gives firstIndex 2, so Ka
                            // is secondary, za is primary and, since 4 is less than 5, n is
                            // secondary. A match at index 0 skips this prefix.
                            if(firstIndex > 0) {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary
                                    )
                                ) {
                                    append(
                                        viewState.city.substring(
                                            startIndex = 0,
                                            endIndex = firstIndex
                                        )
                                    )
                                }
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.primary
                                )
                            ) {
                                // The match is cut from the original city using the length of
                                // textSearch, so the city's own casing is shown.
                                append(
                                    viewState.city.substring(
                                        startIndex = firstIndex,
                                        endIndex = firstIndex + textSearch.length
                                    )
                                )
                            }
                            // The suffix is added only when the match ends before the last
                            // character; a match at the end of the city leaves nothing to add.
                            if(firstIndex + textSearch.length < viewState.city.length) {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary
                                    )
                                ) {
                                    append(
                                        viewState.city.substring(
                                            startIndex = firstIndex + textSearch.length,
                                            endIndex = viewState.city.length
                                        )
                                    )
                                }
                            }
                        }
                    },
                    style = SolvatecTheme.typography.h4
                )
            }
            // The code fills the rest of the first line and is aligned to the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = viewState.code,
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
                )
            }
        }
        Spacer(
            modifier = Modifier.height(12.dp)
        )
        // The airport name sits under the city line, after a 12 dp gap, in the secondary colour.
        Text(
            text = viewState.name,
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.body2
        )
    }
}

// Passenger count stepper (1..9) followed by the tariff type picker and a close button.
@Composable
fun EmployeesContent(
    viewState: SearchViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
    onClose: () -> Unit,
) {
    // The box wraps its content height, so the WRAP sheet sizes to the stepper, the tariff rows
    // and the close button.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clickable(enabled = false, onClick = {}),
    ) {
        Column {

            // Header row with the passengers label at the start and the stepper pushed to the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.air_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Decrement: the button is disabled at one passenger and the handler checks
                    // the same bound, so the count sent never drops below 1; at 4 it sends 3. The
                    // lambda is remembered per view state, so it always reads the current count.
                    Button(
                        onClick = remember(viewState, onSelectEmployeesCount) {
                            {
                                if (viewState.employeesCount > 1) onSelectEmployeesCount.invoke(viewState.employeesCount - 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount > 1,
                        elevation = null,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                            disabledContentColor = Color(0xFFDCE2E5),
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        com.solvatec.feature.air_search.ui.AppIcon(
                            bitmapImage = com.solvatec.core.design_system.R.drawable.ellipse_02,
                            modifier = Modifier.size(10.dp),
                        )
                    }
                    Spacer(modifier = Modifier.width(32.dp))
                    // Shows the count from the view state, so it changes only after the store
                    // applies SelectEmployeesCount.
                    Text(
                        viewState.employeesCount.toString(),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                    // Increment mirrors the decrement with an upper bound of 9: at 9 the button is
                    // disabled and the handler sends nothing, and at 8 it sends 9.
                    Button(
                        onClick = remember(viewState, onSelectEmployeesCount) {
                            {
                                if (viewState.employeesCount < 9) onSelectEmployeesCount.invoke(viewState.employeesCount + 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount < 9,
                        elevation = null,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                            disabledContentColor = Color(0xFFDCE2E5)
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        com.solvatec.feature.air_search.ui.AppIcon(
                            bitmapImage = com.solvatec.core.design_system.R.drawable.ellipse_03,
                            modifier = Modifier.size(10.dp),
                        )
                    }
                }
            }

            // Full-width divider separating the stepper from the tariff options.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                startIndent = 0.dp,
            )
            // availableItems holds pairs: the first element is the label shown and the second is
            // the AirTariffType sent. A row counts as selected when its second element equals
            // tariffType.current.second.
            viewState.tariffType.availableItems.forEach { tariff ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 26.dp, end = 30.dp, bottom = 24.dp)
                        .clickable(
                            onClick = remember(onSelectTariffType, tariff) {
                                { onSelectTariffType(tariff.second) }
                            },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            tariff.first,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Both the row click and this 12 dp toggle send the same tariff, and the
                        // toggle's checked state, drawable and tint all follow the same equality
                        // test.
                        IconToggleButton(
                            checked = tariff.second == viewState.tariffType.current.second,
                            onCheckedChange = remember(onSelectTariffType, tariff) {
                                { onSelectTariffType(tariff.second) }
                            },
                            modifier = Modifier
                                .size(12.dp),
                            content = {
                                Icon(
                                    painter = painterResource(if (tariff.second == viewState.tariffType.current.second) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                                    contentDescription = null,
                                    tint = if (tariff.second == viewState.tariffType.current.second) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons,
                                )
                            },
                        )
                    }
                }
                // A divider follows every row except the one whose first index in the list equals
                // lastIndex, so no line is drawn under the last option.
                if (viewState.tariffType.availableItems.indexOf(tariff) != (viewState.tariffType.availableItems.lastIndex)) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                        startIndent = 0.dp,
                    )
                }
            }

            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // onClose is passed as the click handler, so this button dismisses the sheet;
                // choosing a count or a tariff does not close it. The button's content is the
                // lambda10 value.
                SolvatecUnelevatedButton(
                    onClose,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    content = ComposableSingletonsAirSearchUIKt.lambda10,
                )
            }
        }
    }
}

/**
 * Returns a click lambda, remembered per callback and airport, that reports the airport's id;
 * recompositions with the same pair reuse one instance.
 */
@Composable
private fun airportItemSelected(onSelectAirport: (Int) -> Unit, airport: SearchViewState.Airport) =
    remember(onSelectAirport, airport) { { onSelectAirport(airport.id) } }

/**
 * Loading state: a progress indicator centred in all the available space.
 */
@Composable
private fun PreparingSearchCreate() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecProgressIndicator()
    }
}

/**
 * Failure state: a centred not-found image and message, with a retry button at half the available
 * width.
 */
@Composable
private fun FailureSearchCreate(
    onRequestAirports: (query: String) -> Unit,
){
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                imageVector = ImageVector.vectorResource(
                    id = R.drawable.no_find_1,
                ),
                contentDescription = null,
            )

            Spacer(16.dp)

            Text(
                text = stringResource(
                    R.string.air_404,
                ),
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = SolvatecTheme.typography.h6,
            )

            Spacer(32.dp)

            // The retry does not touch the search text held in AirportsContent, so a typed query
            // can stay in the field while the list is requested for an empty query.
            SolvatecUnelevatedButton(
                // Retries the request with an empty query.
                onClick = { onRequestAirports("") },
                modifier = Modifier.fillMaxWidth(0.5f),
            ) { Text("Попробовать снова") }
        }
    }
}

/**
 * The airport code shown beside the name of an airport in the search list.
 */
private fun airportFlightInfo(viewState: SearchViewState, index: Int): String =
    viewState.airports.airports[index].code
