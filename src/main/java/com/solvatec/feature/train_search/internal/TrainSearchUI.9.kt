/*
 * Draws the train search feature with Jetpack Compose. TrainSearchUI reads the component's view
 * state and child stack, then shows the search form, a preparing screen or a failure screen for
 * the active child. The search form keeps a local ChoosingState that switches between a summary
 * card pinned to the bottom and a full-screen picker, such as the station search list. Rows read
 * their values from SearchViewState, and user actions go back to the component through the
 * callbacks passed down, for example onRequestStations on every keystroke in the station search
 * bar.
 */
package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecBackButton
import com.solvatec.core.design_system.components.SolvatecDismissButton
import com.solvatec.core.design_system.components.SolvatecDivider
import com.solvatec.core.design_system.components.SolvatecPrimaryButton
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecSearchBarContent
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_search.R
import com.solvatec.feature.train_search.internal.feature.SearchViewState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Tracks which part of the search form is open; NoChoose shows the summary card, and every other
 * value replaces the card with a full-screen picker in SearchCreate.
 */
private sealed interface ChoosingState {
    data object NoChoose : ChoosingState
    data object From : ChoosingState
    data object To : ChoosingState
    data object InDate : ChoosingState
    data object OutDate : ChoosingState
    data object Train : ChoosingState
    data object Employees : ChoosingState
    data object Prices : ChoosingState
}

/**
 * Maps each child of the component's stack to a screen, passing component method references as
 * callbacks so the screens never hold the component itself.
 */
@Composable
internal fun TrainSearchUI(
    component: TrainSearchComponent,
) {
    // collectAsState subscribes to the component's flows, so any new view state or stack change
    // recomposes the screen.
    val viewState by component.model.collectAsState()
    val stack by component.childStack.collectAsState()
    Children(stack = stack) {
        when (it.instance) {
            is TrainSearchComponent.UI.SearchCreate -> SearchCreate(
                state = viewState,
                onRequestStations = component::onRequestStations,
                onSelectStationFrom = component::onSelectStationFrom,
                onSelectInDate = component::onSelectInDate,
                onSelectEmployeesCount = component::onSelectEmployeesCount,
                onSelectStationTo = component::onSelectStationTo,
                onReverseStations = component::onReverseStations,
                onSearchFlights = component::onSearchFlights
            )
            is TrainSearchComponent.UI.Preparing -> PreparingSearchCreate()
            is TrainSearchComponent.UI.Failure -> FailureSearchCreate(
                onRequestStations = component::onRequestStations
            )
        }
    }
}

/**
 * Owns only the open-picker state; all search data comes from state, and every change is sent out
 * through the callbacks rather than stored here.
 */
@Composable
private fun SearchCreate(
    state: SearchViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationFrom: (String) -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectStationTo: (String) -> Unit,
    onReverseStations: () -> Unit,
    onSearchFlights: () -> Unit,
) {
    // Held with remember, so the open picker lives only while this composable stays in
    // composition, and it starts again at NoChoose after that.
    val (choosingState, setChoosingState) = remember {
        mutableStateOf<ChoosingState>(ChoosingState.NoChoose)
    }
    if (choosingState == ChoosingState.NoChoose) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // Padding is applied before the shadow, so the 16dp shadow is drawn around the inset
            // card rather than at the screen edges; the card is aligned to the bottom centre of
            // the full-size Box.
            Surface(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                    .shadow(16.dp, RoundedCornerShape(8.dp))
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                shape = RoundedCornerShape(8.dp)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp)
                )  {
                    Spacer(Modifier.height(16.dp))
                    // Each trailing lambda fills the row's callback parameter and ignores the
                    // value it gets, only switching the form to the matching picker.
                    SelectStationFrom(state, onRequestStations) { setChoosingState(ChoosingState.From) }
                    Spacer(Modifier.height(16.dp))
                    SelectStationTo(state, onRequestStations) { setChoosingState(ChoosingState.To) }
                    Spacer(Modifier.height(28.dp))
                    Row(Modifier.fillMaxWidth()) {
                        SelectInDate(state) { setChoosingState(ChoosingState.InDate) }
                        Spacer(Modifier.width(16.dp))
                    }
                    Row(Modifier.fillMaxWidth()) {
                        // SelectEmployeesContent calls this lambda with the current count on a
                        // tap, which opens the Employees picker.
                        SelectEmployeesContent(state) { setChoosingState(ChoosingState.Employees) }
                    }
                    Spacer(Modifier.height(32.dp))
                    SolvatecPrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onSearchFlights,
                        content = { Text(
                            "Натисніть для пошуку", // TODO: To res
                            color = SolvatecTheme.colors.onPrimary
                        ) }
                    )
                }
            }

            // Declared after the Surface, so it draws on top of the card at the bottom-right
            // corner; graphicsLayer turns the icon upside down, and a tap asks the component to
            // swap the two stations.
            SolvatecDismissButton(
                modifier = Modifier.align(Alignment.BottomEnd)
                    .padding(32.dp)
                    .graphicsLayer(rotationZ = 180f),
                contentDescription = null,
                onClick = onReverseStations
            )
        }
    } else {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The NoChoose branch cannot be reached inside this else, but it keeps the when
            // exhaustive over the sealed interface; OutDate, Train and Prices draw nothing inside
            // the Box.
            when (choosingState) {
                ChoosingState.NoChoose -> {}
                // From and To share one search screen and differ only in the placeholder and in
                // which component callback receives the chosen station value; back returns to the
                // summary card.
                ChoosingState.From -> StationsContent(
                    state = state,
                    placeHolder = "Звідки", // TODO: To res
                    onRequestStations = onRequestStations,
                    onSelectStation = onSelectStationFrom,
                    onBack = { setChoosingState(ChoosingState.NoChoose) }
                )
                ChoosingState.To -> StationsContent(
                    state = state,
                    placeHolder = "Куди", // TODO: To res
                    onRequestStations = onRequestStations,
                    onSelectStation = onSelectStationTo,
                    onBack = { setChoosingState(ChoosingState.NoChoose) }
                )
                ChoosingState.InDate -> SelectInDate(state, onSelectInDate)
                ChoosingState.OutDate -> {}
                ChoosingState.Train -> {}
                ChoosingState.Employees -> EmployeesContent(
                    state = state,
                    onSelectEmployeesCount = onSelectEmployeesCount,
                    onBack = { setChoosingState(ChoosingState.NoChoose) }
                )
                ChoosingState.Prices -> {}
            }
        }
    }
}

@Composable
internal fun SelectStationFrom(
    viewState: SearchViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationFrom: (String) -> Unit,
) = with(SolvatecTheme.colors) {
    // Shows the text of the station whose value equals stationFrom, and falls back to the
    // placeholder when stationFrom matches no station in the map.
    Row { Text(viewState.stations.values.find { it.value == viewState.stationFrom }?.text
        ?: "Звідки" // TODO: To res
    ) }
}

@Composable
internal fun SelectStationTo(
    viewState: SearchViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationTo: (String) -> Unit,
) = with(SolvatecTheme.colors) {
    // Same lookup as the From row, keyed on stationTo.
    Row { Text(viewState.stations.values.find { it.value == viewState.stationTo }?.text
        ?: "Куди" // TODO: To res
    ) }
}

@Composable
internal fun SelectInDate(
    state: SearchViewState,
    onSelectInDate: (LocalDateTime) -> Unit,
) = with(SolvatecTheme.colors) {
    // With no inDate set, the placeholder is shown; otherwise the date is printed
    // day/month/four-digit year by InDateFormat, and the time part is dropped.
    Row { Text(state.inDate?.format(InDateFormat) ?: "Туди" // TODO: To res
    ) }
}

@Composable
internal fun SelectEmployeesContent(
    viewState: SearchViewState,
    onSelectEmployeesCount: (Int) -> Unit,
) = with(SolvatecTheme.colors) {
    // Clickable passes the current employees count to the callback; the label adds a fixed suffix
    // to the raw number with no plural forms.
    Row(Modifier.clickable { onSelectEmployeesCount(viewState.employees) }) { Text(text = "${viewState.employees} пасажирів") } // TODO: To res
}

// =================================================================================================
//
// SelectStations
//
// =================================================================================================

@Composable
internal fun StationsContent(
    state: SearchViewState,
    placeHolder: String,
    onRequestStations: (String) -> Unit,
    onSelectStation: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The typed query is local, so it resets to empty each time this picker leaves composition,
    // for example after going back to the summary card.
    var input by remember { mutableStateOf("") }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The 72dp top padding leaves room for the search bar and back button drawn over the list,
        // so the first item is not hidden under them.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 72.dp, bottom = 40.dp),
        ) {
            // Each map entry is split into its key and station; a hidden station still takes an
            // item slot but emits no content.
            items(state.stations.toList()) { (s, station) ->
                if (station.visible) Column {
                    StationItem(s, input, station, onSelectStation)
                    SolvatecDivider(thickness = 0.5.dp, color = SolvatecTheme.colors.divider)
                }
            }
        }
        // A centred spinner overlays the list while the station fetch is in its Preparing state.
        if (state.stationsFetchingState is FetchingState.Preparing) {
            Row(
                modifier = Modifier.align(Alignment.Center).padding(16.dp)
            ) { CircularProgressIndicator() }
        }
        // The background colour hides list rows that scroll under the bar, and each edit updates
        // the local query before asking the component for matching stations.
        SolvatecSearchBarContent(
            modifier = Modifier
                .background(SolvatecTheme.colors.background)
                .padding(4.dp)
                .align(Alignment.TopStart),
            placeHolder = placeHolder,
            value = input,
            onValueChange = {
                input = it
                onRequestStations(it)
            }
        )
        SolvatecBackButton(
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp)
                .size(64.dp)
                .align(Alignment.TopStart),
            onClick = onBack
        )
    }
}

/**
 * Draws one station as a full-width tappable row, and a tap reports the station's value, not its
 * display text.
 */
@Composable
internal fun StationItem(
    s: String,
    s1: String,
    station: SearchViewState.Station,
    onSelect: (String) -> Unit
) {
    // clickable comes before padding, so the 16dp padding is part of the tap area.
    Row(
        modifier = Modifier
            .clickable { onSelect(station.value) }
            .padding(16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the first occurrence of s is found; for example, text "Kyiv-Pas" with s "Kyiv"
        // gives start 0 and end 3, so "" is plain, "Kyiv" is bold and "-Pas" is plain.
        val startIndex = station.text.indexOf(s)
        val endIndex = startIndex + s.length - 1
        Text(
            text = if (startIndex >= 0 && endIndex >= 0) buildAnnotatedString {
                append(station.text.substring(0, startIndex))
                withStyle(style = SpanStyle(fontWeight = FontWeight.SemiBold)) {
                    append(station.text.substring(startIndex, endIndex + 1))
                }
                append(station.text.substring(endIndex + 1))
            } else buildAnnotatedString { append(station.text) }
        )
    }
}

// =================================================================================================
//
// SelectEmployees
//
// =================================================================================================

@Composable
internal fun EmployeesContent(
    state: SearchViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onBack: () -> Unit,
) {

}

/**
 * DateTimeFormatter instances are immutable, so one shared instance serves every recomposition.
 */
private val InDateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy")
