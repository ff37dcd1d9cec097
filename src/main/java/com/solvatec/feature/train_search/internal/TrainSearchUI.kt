/*
 * Builds the train search screen in Compose: a form for origin and destination stations, departure
 * date and employee count, with a bottom sheet or calendar modal for picking each value.
 * TrainSearchUI collects the component's state and turns each callback of the form into SearchMsg
 * dispatches, some followed by an analytics message. The child composables only read
 * SearchViewState and call the callbacks they are handed. Station picking runs from
 * SelectStationFrom or SelectStationTo into StationsContent, which sends every typed query through
 * onRequestStations and renders viewState.stations by its operation status. A tap on a result
 * writes the name into the field, reports the station code, sends an empty query and closes the
 * sheet. Purely visual state, such as open flags, the shrinking font of long station names and the
 * query text, lives in remembered Compose state rather than in the component.
 */
package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.train_search.R
import com.solvatec.feature.train_search.TrainSearchAnalyticEvent
import com.solvatec.feature.train_search.internal.feature.SearchMsg
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_search.internal.feature.SearchViewState
import kotlinx.datetime.LocalDateTime
import stg.design.components.templates.informers.SolvatecTemplatesInformers
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.Spacer
import android.annotation.SuppressLint
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.modal.SolvatecModal
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.feature.train_search.internal.feature.OperationStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.solvatec.core.design_system.common.body2
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.components.SolvatecProgressIndicator

// Entry screen for train search: a top bar, the search form and the analytics
// event sent when the screen opens.
@Composable
internal fun TrainSearchUI(component: TrainSearchComponent) {
    // Subscribes to the component's state; each new SearchViewState recomposes the whole form
    // below with it.
    val state by component.state.collectAsState()

    // The top bar's back action only dispatches SearchMsg.Close; what closing does is decided by
    // the component.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(id = R.string.train_search_title),
                modifier = Modifier,
                onClick = { component.dispatch(SearchMsg.Close) }
            )
        },
        backgroundColor = SolvatecTheme.colors.primary
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopCenter
        ) {
            // Every form callback is wired to component messages here. Where an analytics message
            // is sent, the state message is always dispatched before it, so the event follows the
            // change it reports. Station queries, station choices and the swap send no analytics.
            SearchCreate(
                viewState = state,
                onSelectInDate = {
                    component.dispatch(SearchMsg.SelectInDate(it))
                    component.dispatch(
                        SearchMsg.ProcessAnalyticEvent(
                            TrainSearchAnalyticEvent.DateChosen(SearchEvent.Companion.DateAnalytic.There(it))
                        )
                    )
                },
                onSelectEmployeesCount = {
                    component.dispatch(SearchMsg.SelectEmployeesCount(it))
                    component.dispatch(SearchMsg.ProcessAnalyticEvent(SearchEvent.Common.PassangerNumberChosen(it)))
                },
                onRequestStations = {
                    component.dispatch(SearchMsg.RequestStations(it))
                },
                onSelectStationFrom = {
                    component.dispatch(SearchMsg.SelectStationFrom(it))
                },
                onSelectStationTo = {
                    component.dispatch(SearchMsg.SelectStationTo(it))
                },
                onExchangeSelectStations = {
                    component.dispatch(SearchMsg.ExchangeSelectStations)
                },
                onSearchTickets = {
                    component.dispatch(SearchMsg.TrainList)
                    component.dispatch(SearchMsg.ProcessAnalyticEvent(SearchEvent.Common.SearchFindPressed(TripServiceType.TRAIN)))
                }
            )
        }
    }
    // Reports the screen opening once per composition entry
    LaunchedEffect(Unit) {
        component.dispatch(SearchMsg.ProcessAnalyticEvent(TrainSearchAnalyticEvent.Opened))
    }
}

// Search form: route stations, departure date, employee count and the search button.
@Composable
internal fun SearchCreate(
    viewState: SearchViewState,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onRequestStations: (query: String) -> Unit,
    onSelectStationFrom: (String) -> Unit,
    onSelectStationTo: (String) -> Unit,
    onExchangeSelectStations: () -> Unit,
    onSearchTickets: () -> Unit,
) {
    // The whole form scrolls vertically, so the search button can still be reached when the form
    // is taller than the screen.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // Inner column holds the 32 dp side and 16 dp top and bottom margins shared by all rows of
        // the form.
        Column(
            Modifier
                .padding(
                    horizontal = 32.dp,
                    vertical = 16.dp,
                )
        ) {

            // The service informer is composed only when the state carries service info; null
            // leaves no space at all.
            viewState.serviceInfo
                ?.let {
                    SolvatecTemplatesInformers.ServiceInfoInformer(it)
                }
            // Each station row has the same layout: a fixed 18 dp icon slot, a 6 dp gap, then the
            // field at weight 6 beside a weight 1 marker slot. The space left after the icon and
            // gap is therefore split six sevenths to the field and one seventh to the marker.
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // Fixed 18 dp icon slot, the same width in every row, so the icons form one
                // column.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.width(18.dp),
                ) {
                    Icon(painter = painterResource(id = R.drawable.search_pin_1), contentDescription = null)
                }
                Spacer(Modifier.width(6.dp))
                // Weight 6 of the leftover width goes to the origin field.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .weight(6f)
                ) {
                    SelectStationFrom(
                        viewState = viewState,
                        onRequestStations = onRequestStations,
                        onSelectStationFrom = onSelectStationFrom
                    )
                }
                // The marker slot keeps its weight 1 share even when it is empty, so the field
                // width does not jump when a station is chosen.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // The small circle marker appears only while no origin station is chosen.
                    if (viewState.checkStationFrom.isNullOrBlank()) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp),
                        )
                    }
                }
            }
            // Горизонтальный разделитель между "Откуда" и "Куда"
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // With neither station chosen, the separator is a plain full-width divider with
                // extra spacing. As soon as either station is set, the divider shrinks to weight 7
                // and the swap icon takes the weight 1 slot beside it.
                if (viewState.checkStationTo.isNullOrBlank() && viewState.checkStationFrom.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))
                    // Every separator in the form uses the same 38 dp start indent and 1 dp stroke
                    // colour line.
                    Divider(
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 38.dp)
                            .height(1.dp)
                    )
                    Spacer(Modifier.height(12.dp))
                } else {
                    // Weights 7 and 1 split the row between the divider and the swap icon.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                            .weight(7f)
                    ) {
                        Divider(
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 38.dp)
                                .height(1.dp)
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        // Swap only dispatches ExchangeSelectStations; the exchange itself happens
                        // in the component, and the swapped names come back through viewState.
                        Icon(
                            painter = painterResource(id = R.drawable.search_change_1),
                            contentDescription = null,
                            modifier = Modifier.clickable { onExchangeSelectStations() }
                        )
                    }
                }
            }
            // Destination row, laid out exactly like the origin row above.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .width(18.dp)
                ) {
                    Icon(
                        painterResource(id = R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(Modifier.width(6.dp))

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .weight(6f)
                ) {
                    // Destination field, with its own picker sheet and fit-to-one-line logic.
                    SelectStationTo(
                        viewState = viewState,
                        onRequestStations = onRequestStations,
                        onSelectStationTo = onSelectStationTo
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // Same marker rule as the origin row, but keyed on the destination.
                    if (viewState.checkStationTo.isNullOrBlank())
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp),
                        )
                }
            }

            Spacer(Modifier.height(4.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(Modifier.height(8.dp))
            // Date row: it has no marker slot, so the date field takes all the width left after
            // the icon and gap.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .width(18.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(Modifier.width(6.dp))
                // SelectInDate fills the rest of the row itself through fillMaxWidth.
                SelectInDate(
                    viewState,
                    onSelectInDate,
                )
            }
            Spacer(Modifier.height(4.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(Modifier.height(8.dp))
            // Employees row, laid out like the date row.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .width(18.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.login_user_1),
                        contentDescription = null
                    )
                }
                Spacer(Modifier.width(6.dp))
                // EmployeesContent inside this field's sheet reports the new count through
                // onSelectEmployeesCount.
                SelectEmployeesContent(
                    viewState = viewState,
                    onSelectEmployeesCount = onSelectEmployeesCount
                )
            }
            Spacer(Modifier.height(4.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(32.dp))
            Column(
                modifier = Modifier
                    .fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // The search button is enabled only once a destination station is chosen. While
                // disabled it uses a fixed RGB background instead of a theme colour.
                SolvatecUnelevatedButton(
                    onClick = { onSearchTickets() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !viewState.checkStationTo.isNullOrBlank(),
                    colors = accentButtonColors(
                        backgroundColor = SolvatecTheme.colors.accent,
                        disabledBackgroundColor = Color(240, 133, 127)
                    )
                ) {
                    // Label is a literal string rather than a string resource.
                    Text("Поиск поездов")
                }
            }
        }


    }
}

// Row that shows the chosen departure station and opens a bottom sheet to pick another one.
@Composable
internal fun SelectStationFrom(
    viewState: SearchViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationFrom: (String) -> Unit,
) {
    // Used so the sheet can hide the keyboard before it dismisses; it may be null when no software
    // keyboard controller is available.
    val keyboardController = LocalSoftwareKeyboardController.current
    // True while the station picker sheet is open; a tap on the row sets it, and the sheet's
    // dismiss request clears it.
    var isDialogShown by remember { mutableStateOf(false) }
    val h4Style = SolvatecTheme.typography.h4
    // Starts at the theme's h4 style and is only ever changed by the shrinking branch of
    // onTextLayout. Because it is remembered, the reduced size survives recomposition.
    var stationFromTextStyle by remember { mutableStateOf(h4Style) }
    // Text actually drawn. It may differ from checkStationFrom by a line break inserted after a
    // hyphen. It starts empty and is filled by the effect at the end.
    var stationFrom by remember { mutableStateOf("") }
    // Drawing gate for drawWithContent. Every branch of onTextLayout sets it to true except the
    // font-shrinking one.
    var isContentShown by remember { mutableStateOf(false) }

    if (isDialogShown) {
        // Before dismissing, the keyboard is hidden. The dismiss itself only clears isDialogShown,
        // which removes the sheet from composition.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onBeforeDismissRequest = {
                keyboardController?.hide()
            },
            onDismissRequest = {
                isDialogShown = false
            },
        ) {
            // On selection the station code is passed on first, and then an empty query is sent
            // through onRequestStations. Closing the sheet is left to onClose.
            StationsContent(
                viewState = viewState,
                placeHolder = stringResource(id = R.string.train_search_enter_station_from),
                onRequestStations = onRequestStations,
                onSelectStation = {
                    onSelectStationFrom.invoke(it)
                    onRequestStations.invoke("")
                },
                onClose = {
                    onDismiss()
                },
            )
        }
    }

    // The fixed 54 dp height keeps the row the same size whatever the name's layout; the whole row
    // is the tap target that opens the picker.
    Row(
        modifier = Modifier
            .height(54.dp)
            .fillMaxWidth()
            .clickable {
                isDialogShown = true
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(width = 16.dp)
        // A blank origin shows the secondary-coloured placeholder in plain h4, without the fit
        // logic.
        if (viewState.checkStationFrom.isBlank()) {
            Text(
                text = stringResource(id = R.string.train_search_from),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.h4,
            )
        } else {
            Text(
                text = stationFrom,
                modifier = Modifier
                    .fillMaxWidth()
                    // Text stays hidden until its layout has been settled in onTextLayout.
                    .drawWithContent {
                        if (isContentShown) {
                            drawContent()
                        }
                    },
                color = SolvatecTheme.colors.text.primary,
                overflow = TextOverflow.Clip,
                // Multi-line names are wrapped at a space or broken after a hyphen; otherwise the font shrinks until it fits.
                onTextLayout = {
                    if (it.lineCount > 1 && viewState.checkStationFrom.contains(' ')) {
                        // A multi-line name containing a space is left to wrap at the space, so it
                        // is shown unchanged on two lines. This test comes first, so a name with
                        // both a space and a hyphen takes this branch.
                        stationFrom = viewState.checkStationFrom
                        isContentShown = true
                    } else if (it.lineCount > 1 && viewState.checkStationFrom.contains('-')) {
                        val textFrom = viewState.checkStationFrom
                        // Only the first hyphen is used. For example, "Aaa-Bbb-Ccc" gives "Aaa"
                        // before it and "Bbb-Ccc" after it, so stationFrom becomes
                        // "Aaa-\nBbb-Ccc".
                        stationFrom = textFrom.substringBefore('-') + "-\n" + textFrom.substringAfter('-')
                        // The new text is laid out again on two lines, so this branch runs once
                        // more and builds the same string, and the layout settles.
                        isContentShown = true
                    } else if (it.lineCount > 1) {
                        // Any other multi-line name shrinks the style to 90 % of its size. The new
                        // style recomposes the Text, which lays out again and calls onTextLayout
                        // once more, so this repeats until the name fits one line. For example, 20
                        // sp becomes 18, then 16.2, then 14.58 sp, and nothing is drawn meanwhile.
                        stationFromTextStyle = stationFromTextStyle.copy(
                            fontSize = stationFromTextStyle.fontSize * 0.9,
                        )
                    } else {
                        // Fits on one line: shown as it is.
                        stationFrom = viewState.checkStationFrom
                        isContentShown = true
                    }
                },
                style = stationFromTextStyle,
            )
        }
    }

    // Copies each new origin into stationFrom after composition. The changed text triggers a new
    // layout and so another pass of onTextLayout for the new name.
    LaunchedEffect(key1 = viewState.checkStationFrom) {
        stationFrom = viewState.checkStationFrom
    }
}

/**
 * Destination counterpart of SelectStationFrom, with the same 54 dp tappable row, the same
 * full-height picker sheet and the same fit-to-one-line logic. Here the state is held in
 * MutableState objects read through .value, and the callbacks are wrapped in remember.
 */
@Composable
internal fun SelectStationTo(
    viewState: SearchViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationTo: (String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current


    // Open flag for the picker. The remembered dismiss lambda captures this MutableState object,
    // not its value, so it still clears the current flag on later recompositions.
    val isShowBottomSheet = remember { mutableStateOf(false) }


    val h4Style = SolvatecTheme.typography.h4
    // Starts as h4 and is reduced only by the shrinking branch of the layout callback. It plays
    // the role that stationFromTextStyle has for the origin.
    val textSize = remember { mutableStateOf(h4Style) }

    // Drawing gate: drawWithContent skips drawing until a layout branch other than the shrinking
    // one sets this flag.
    val isMeasured = remember { mutableStateOf(false) }

    // Displayed text, possibly with a break after the first hyphen; the effect at the end fills it
    // from checkStationTo.
    val textForFormatting = remember { mutableStateOf("") }

    if (isShowBottomSheet.value) {
        // The keyboard-hiding lambda is remembered per controller, so a new controller instance
        // gets a new lambda.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onBeforeDismissRequest = remember(keyboardController) { { keyboardController?.hide() } },
            onDismissRequest = remember { { isShowBottomSheet.value = false } }
        ) {
            // The select lambda is rebuilt whenever either callback changes, so it never calls an
            // outdated one. It sends the code first and then an empty query. onClose is remembered
            // against the dialog content's receiver.
            StationsContent(
                viewState = viewState,
                placeHolder = stringResource(id = R.string.train_search_enter_station_to),
                onRequestStations = onRequestStations,
                onSelectStation = remember(
                    onSelectStationTo,
                    onRequestStations
                ) {
                    {
                        onSelectStationTo(it)

                        onRequestStations("")
                    }
                },
                onClose = remember(this) {
                    { onDismiss() }
                }
            )
        }
    }

    // Tapping anywhere in the 54 dp row opens the picker through a remembered click lambda.
    Row(
        modifier = Modifier
            .height(54.dp)
            .fillMaxWidth()
            .clickable(
                onClick = remember {
                    {
                        isShowBottomSheet.value = true
                    }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(16.dp)
        // A blank destination shows the secondary-coloured placeholder without the fit logic.
        if (viewState.checkStationTo.isBlank()) {
            Text(
                text = stringResource(id = R.string.train_search_to),
                style = SolvatecTheme.typography.h4,
                color = SolvatecTheme.colors.text.secondary
            )
        } else {
            // The layout callback is remembered per viewState, so it always tests the current
            // checkStationTo. Its branches match the origin row: a space keeps the text, the first
            // hyphen gets a break after it, other multi-line names shrink the font, and a single
            // line is shown as is.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .drawWithContent {
                        if (isMeasured.value) {
                            drawContent()
                        }
                    },
                overflow = TextOverflow.Clip,
                text = textForFormatting.value,
                style = textSize.value,
                color = SolvatecTheme.colors.text.primary,
                // The text is only drawn once a fitting layout is found: a hyphenated
                // name is broken after the hyphen, otherwise the font is shrunk.
                onTextLayout = remember(viewState) {
                    { textLayoutResult ->
                        if (textLayoutResult.lineCount > 1 &&
                            viewState.checkStationTo.contains(' ')
                        ) {
                            textForFormatting.value = viewState.checkStationTo
                            isMeasured.value = true
                        } else if (
                            textLayoutResult.lineCount > 1 &&
                            viewState.checkStationTo.contains('-')
                        ) {
                            val first = viewState.checkStationTo.substringBefore('-')
                            val second = viewState.checkStationTo.substringAfter('-')

                            // For "Aaa-Bbb", first is "Aaa" and second is "Bbb", giving
                            // "Aaa-\nBbb".
                            val formatting = "$first-\n$second"

                            textForFormatting.value = formatting
                            isMeasured.value = true
                        } else if (textLayoutResult.lineCount > 1) {
                            // times(0.9) scales the TextUnit just as the * operator does in the
                            // origin row; each change recomposes and reruns this callback until
                            // one line fits.
                            textSize.value = textSize.value.copy(
                                fontSize = textSize.value.fontSize.times(0.9)
                            )
                        } else {
                            textForFormatting.value = viewState.checkStationTo
                            isMeasured.value = true
                        }
                    }
                },
            )
        }
    }

    // Resets the displayed text on each new destination, so onTextLayout measures that name.
    LaunchedEffect(viewState.checkStationTo) {
        textForFormatting.value = viewState.checkStationTo
    }
}

// State accessors used by SelectStationTo.
private fun selectStationToReadFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun selectStationToWriteFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun selectStationToReadTextStyle(state: MutableState<TextStyle>): TextStyle {
    return state.value
}

private fun selectStationToReadSecondFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun selectStationToWriteSecondFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun selectStationToReadText(state: MutableState<String>): String {
    return state.value
}

// Read-only check-in date field; a click opens the calendar dialog.
@Composable
internal fun SelectInDate(
    viewState: SearchViewState,
    onSelectInDate: (LocalDateTime) -> Unit
) {
    // The calendar modal exists only while this flag is true; both confirm and dismiss set it back
    // to false.
    var isOpenNewCalendar by remember { mutableStateOf(false) }
    if (isOpenNewCalendar) {
        // The calendar state starts from the current checkInDate, so an existing choice is
        // preselected. The confirm button is enabled only while the calendar reports a completed
        // single-day selection.
        SolvatecModal.Calendar(
            title = stringResource(R.string.presentation_calendar_full_title),
            calendarState = rememberCalendarOneState(
                selectedDay = viewState.checkInDate
            ),
            positiveText = SelectInDateLabel,
            positiveEnabled = { it is CalendarState.Selected.One.Complete },
            onPositiveClick = { calendarState ->
                val date = calendarState.selectedDate
                // Only a completed selection is passed on; the dialog closes either way.
                if (calendarState is CalendarState.Selected.One.Complete && date != null) {
                    // The chosen date is converted with toLocalDateTime before it reaches
                    // onSelectInDate, which TrainSearchUI turns into SelectInDate plus a
                    // DateChosen analytics event.
                    onSelectInDate(date.toLocalDateTime())
                }
                isOpenNewCalendar = false
            },
            onDismissRequest = { isOpenNewCalendar = false }
        )
    }
    // The row, not the text field, handles the tap that opens the calendar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { isOpenNewCalendar = true },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Disabled so it takes no focus and opens no keyboard. The disabled text colour is set to
        // the normal primary text colour so it does not look greyed out. dateIn is shown as the
        // state formats it, and the placeholder appears while it is empty.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            value = viewState.dateIn,
            onValueChange = { },
            textStyle = SolvatecTheme.typography.h4,
            placeholder = { Text(text = stringResource(R.string.presentation_calendar_full_title)) },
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

// Read-only travellers field; tapping it opens a bottom sheet for choosing
// the number of employees.
@Composable
internal fun SelectEmployeesContent(
  viewState: SearchViewState,
  onSelectEmployeesCount: (Int) -> Unit
) {
  // Open flag for the employees sheet; it also chooses which arrow icon the field shows.
  var bottomSheetVisible by remember { mutableStateOf(false) }

  if (bottomSheetVisible) {
    // Uses the WRAP sheet type, unlike the station pickers' FULL. The trailing lambda handed to
    // EmployeesContent calls onDismiss().
    BottomSheetDialog(
      bottomSheetType = BottomSheetType.WRAP,
      onDismissRequest = { bottomSheetVisible = false }
    ) {
      EmployeesContent(viewState, onSelectEmployeesCount) { onDismiss() }
    }
  }

  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable { bottomSheetVisible = true },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Read-only display of travellersInfo as the state formats it; because the field is disabled,
    // the row's clickable opens the sheet.
    TextField(
      modifier = Modifier.fillMaxWidth(),
      enabled = false,
      textStyle = SolvatecTheme.typography.h4,
      value = viewState.travellersInfo,
      onValueChange = {},
      trailingIcon = {
        if (bottomSheetVisible) {
          // The arrow icon changes while the sheet is open, and tapping it closes or opens the
          // sheet, just as the row does.
          Icon(
            painterResource(R.drawable.arrow_down_big_2),
            null,
            modifier = Modifier
              .size(5.dp)
              .clickable { bottomSheetVisible = false }
          )
        } else {
          Icon(
            painterResource(R.drawable.arrow_down_big_1),
            null,
            modifier = Modifier
              .size(5.dp)
              .clickable { bottomSheetVisible = true }
          )
        }
      },
      colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = SolvatecTheme.colors.text.primary,
        disabledTextColor = SolvatecTheme.colors.text.primary,
        trailingIconColor = SolvatecTheme.colors.text.primary,
        disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
        focusedBorderColor = SolvatecTheme.colors.primary,
        unfocusedBorderColor = SolvatecTheme.colors.primary,
        disabledBorderColor = SolvatecTheme.colors.primary
      )
    )
  }
}

/**
 * Body of a station picker sheet. It has a search field that sends every edit to
 * onRequestStations, a handle and a cancel link that both close, and a result area chosen by the
 * stations' operation status. The typed text is kept locally, while the results come from
 * viewState.stations.
 */
@Composable
internal fun StationsContent(
    viewState: SearchViewState,
    placeHolder:String,
    onRequestStations: (String) -> Unit,
    onSelectStation: (String) -> Unit,
    onClose: () -> Unit
) {
    // Attached to the search field below, and used by the delayed effect to focus that field once
    // the sheet is shown.
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // Scope tied to this composable. Close actions and result taps launch in it, so hiding the
    // keyboard and closing run as one coroutine, which is cancelled if the sheet leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Local query text. It starts empty each time the sheet opens, because the sheet content
    // re-enters composition then.
    var stationsText by remember {
        mutableStateOf("")
    }
    // Request focus on the search field after a short delay
    LaunchedEffect(Unit) {
        delay(350)
        focusRequester.requestFocus()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // A 24 x 3 dp divider used as a drag handle; a tap on it closes the sheet the same
                // way Cancel does.
                Divider(
                    modifier = Modifier
                        .size(24.dp, 3.dp)
                        .background(SolvatecTheme.colors.secondary)
                        .clip(SolvatecShapes.small)
                        .clickable {
                            // The keyboard is hidden first, then onClose runs.
                            scope.launch {
                                keyboard?.hide()
                                onClose()
                            }
                        }
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each edit stores the new text locally and sends the whole text to
                // onRequestStations, so every keystroke dispatches one request message.
                SolvatecTextField(
                    value = stationsText,
                    onValueChange = {
                        stationsText = it
                        onRequestStations(it)
                    },
                    modifier = Modifier
                        .weight(5f)
                        .focusRequester(focusRequester),
                    singleLine = true,
                    leadingIcon = {
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.magnifier),
                            contentDescription = null
                        )
                    },
                    placeholder = {
                        Text(
                            text = placeHolder,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    trailingIcon = {
                        if (stationsText.isNotBlank())
                            Icon(
                                painter = painterResource(R.drawable.search_clear_1),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    // Clear empties the field and sends the empty query, just as
                                    // choosing a station does.
                                    stationsText = ""
                                    onRequestStations(stationsText)
                                }
                            )
                    },
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Cancel closes the sheet the same way as the handle.
                Text(
                    text = stringResource(id = R.string.train_search_cancel),
                    modifier = Modifier.clickable {
                        scope.launch {
                            keyboard?.hide()
                            onClose()
                        }
                    },
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.subTitle1,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The stations' status picks the result area: Preparing shows a spinner, Success shows
            // a list or a not-found message, and Failure shows a retry view.
            when (viewState.stations.statusOperation) {
                OperationStatus.Preparing -> {
                    PreparingSearchCreate()
                }

                OperationStatus.Success -> {
                    // An empty Success list shows the not-found image and text instead of an empty
                    // LazyColumn.
                    if (viewState.stations.stations.isNotEmpty())
                        LazyColumn()
                        {
                            // Items are addressed by index. Each row reads its station from
                            // viewState.stations.stations at that index, and the last lambda lets
                            // a tap write the station name into the query field.
                            items(viewState.stations.stations.size) {
                                StationsResultItem(
                                    viewState,
                                    it,
                                    scope,
                                    keyboard,
                                    onSelectStation,
                                    onClose,
                                    { text -> stationsText = text }
                                )
                            }
                        }
                    else
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        )
                        {
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                                contentDescription = null
                            )
                            Spacer(16.dp)
                            Text(
                                text = stringResource(id = R.string.train_search_filter_404),
                                color = SolvatecTheme.colors.text.primary,
                                textAlign = TextAlign.Center,
                                style = SolvatecTheme.typography.h5
                            )
                        }
                }

                OperationStatus.Failure -> {
                    // The failure view receives only the request callback, which its retry button
                    // uses.
                    FailureSearchCreate(onRequestStations)
                }
            }
        }
    }
}

// Hides the keyboard and runs the action in the given scope.
private fun StationsContentHideKeyboardAction(
    scope: CoroutineScope,
    controller: SoftwareKeyboardController?,
    onAction: () -> Unit,
) {
    scope.launch {
        controller?.hide()
        onAction()
    }
}

// Stores the typed text and passes the stored value on.
private fun StationsContentValueChange(
    onValueChange: (String) -> Unit,
    state: MutableState<String>,
    value: String,
) {
    state.value = value
    onValueChange(state.value)
}

// Hides the keyboard and runs the search action in the given scope.
private fun StationsContentSearchAction(
    scope: CoroutineScope,
    controller: SoftwareKeyboardController?,
    onAction: () -> Unit,
) {
    scope.launch {
        controller?.hide()
        onAction()
    }
}

/**
 * Draws one station: its name with the typed query highlighted, and its hint below. A tap reports
 * the station code, not its name. Matching ignores case; unmatched parts are secondary and the
 * match is primary.
 */
@Composable
internal fun StationItem(
    textSearch: String,
    viewTextSearch: String,
    viewState: SearchViewState.Station,
    onSelectStation: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = 10.dp,
            )
            .clickable {
                // This code is what travels up through onSelectStation to
                // SearchMsg.SelectStationFrom or SearchMsg.SelectStationTo.
                onSelectStation(viewState.code)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Index of the first case-insensitive match of the query in the name, or -1 when there is
        // none. It is computed once for the highlight branch below.
        val indexOfText = viewState.name.lowercase().indexOf(textSearch.lowercase())
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val nameAnnotatedString = buildAnnotatedString {
                when {
                    (textSearch.isBlank() && viewTextSearch.isBlank()) -> {
                        // No query of either kind: the whole name in primary.
                        withStyle(
                            style = SpanStyle(
                                color = SolvatecTheme.colors.text.primary,
                            ),
                        ) {
                            append(viewState.name)
                        }
                    }

                    // Only viewTextSearch is set: the whole name in secondary.
                    textSearch.isBlank() && viewTextSearch.isNotBlank() -> {
                        withStyle(
                            style = SpanStyle(
                                color = SolvatecTheme.colors.text.secondary,
                            ),
                        ) {
                            append(viewState.name)
                        }
                    }

                    else -> {
                        val fullName = viewState.name.lowercase()
                        // A query that does not occur in the name greys out the whole name.
                        if (!fullName.contains(textSearch.lowercase())) {
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.secondary,
                                ),
                            ) {
                                append(viewState.name)
                            }
                        } else {
                            // Text before the match, the match itself, then the rest of the name.
                            if (indexOfText > 0) {
                                // Prefix before the match, added only when the match does not
                                // start at index 0.
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary,
                                    ),
                                ) {
                                    append(viewState.name.substring(0, indexOfText))
                                }
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.primary,
                                ),
                            ) {
                                // The match is sliced from the original name, so its letter case
                                // is kept even though matching ignored case. For example, the name
                                // "Central Station" with query "sta" gives index 8: "Central " is
                                // secondary, "Sta" primary and "tion" secondary.
                                val substring =
                                    viewState.name.substring(
                                        startIndex = indexOfText,
                                        endIndex = indexOfText + textSearch.length,
                                    )
                                append(substring)
                            }
                            // Suffix added only when the match ends before the name does; a match
                            // at the very end adds nothing more.
                            if (indexOfText + textSearch.length < viewState.name.length) {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary,
                                    ),
                                ) {
                                    val substring =
                                        viewState.name.substring(
                                            startIndex = indexOfText + textSearch.length,
                                            endIndex = viewState.name.length,
                                        )
                                    append(substring)
                                }
                            }
                        }
                    }
                }
            }
            // One Text in h4 carries all the spans, and each span sets only its own colour.
            Text(
                text = nameAnnotatedString,
                style = SolvatecTheme.typography.h4,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Secondary hint line under the name, in body2.
        Text(
            text = viewState.hint,
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.body2,
        )
    }
}

// One row of the station results: the station at index, matched against the typed query. A tap
// puts the station's name into the search field, hides the keyboard and then reports the
// station's code and closes the list.
@Composable
private fun StationsResultItem(
    viewState: SearchViewState,
    index: Int,
    scope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    onSelectStation: (String) -> Unit,
    onClose: () -> Unit,
    onSearchText: (String) -> Unit,
) {
    // Looks the station up by index; items(size) in the LazyColumn keeps the index within the
    // current list.
    val station = viewState.stations.stations[index]
    // Both query arguments get textSearchStation from the state, not the text in the local field.
    StationItem(
        viewState.textSearchStation,
        viewState.textSearchStation,
        station,
        remember(scope, keyboardController, onSelectStation, onClose) {
            { code: String ->
                onSearchText(station.name)
                // The name is written into the field synchronously, before the coroutine starts;
                // the code report and the close follow inside it.
                scope.launch {
                    hideKeyboardAndClose(keyboardController) {
                        // Select runs before close, so the picker's select handler (code, then
                        // empty query) finishes first.
                        onSelectStation(code)
                        onClose()
                    }
                }
            }
        }
    )
}

/**
 * Full-area centred spinner shown while the stations status is Preparing.
 */
@Composable
private fun PreparingSearchCreate() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) { SolvatecProgressIndicator() }
}

/**
 * Shown when the stations status is Failure: the not-found image, a message and a retry button.
 */
@Composable
private fun FailureSearchCreate(
    onRequestStations: (String) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                contentDescription = null
            )
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_search_404),
                style = SolvatecTheme.typography.h6,
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center
            )
            Spacer(32.dp)
            // The button is half the available width, and retry calls onRequestStations with an
            // empty string rather than the last typed query.
            SolvatecUnelevatedButton(
                modifier = Modifier.fillMaxWidth(0.5f),
                onClick = { onRequestStations("") },
                content = { Text("Спробувати ще раз") } // TODO: To res
            )
        }
    }
}
