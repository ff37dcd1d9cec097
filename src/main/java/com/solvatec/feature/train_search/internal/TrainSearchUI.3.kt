package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_search.R
import com.solvatec.feature.train_search.internal.feature.SearchViewState

// Row that shows the chosen departure station and opens a bottom sheet to pick another one.
@Composable
internal fun SelectStationFrom(
    viewState: SearchViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationFrom: (String) -> Unit,
) {
    // Used to hide the keyboard once the sheet has closed, since the station search field may have
    // opened it.
    val keyboardController = LocalSoftwareKeyboardController.current
    var isDialogShown by remember { mutableStateOf(false) }
    val h4Style = SolvatecTheme.typography.h4
    // Kept in state so a shrunk size survives recomposition; it starts from h4.
    var stationFromTextStyle by remember { mutableStateOf(h4Style) }
    var stationFrom by remember { mutableStateOf("") }
    var isContentShown by remember { mutableStateOf(false) }

    if (isDialogShown) {
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onClosed = {
                keyboardController?.hide()
            },
            onCloseRequest = {
                isDialogShown = false
            },
        ) { state ->
            StationsContent(
                state = viewState,
                placeHolder = stringResource(id = R.string.train_search_enter_station_from),
                onRequestStations = onRequestStations,
                onSelected = {
                    onSelectStationFrom.invoke(it)
                    onRequestStations.invoke("")
                },
                onDismiss = {
                    state.onDismiss()
                },
            )
        }
    }

    Row(
        modifier = Modifier
            .height(54.dp)
            .fillMaxWidth()
            .clickable {
                isDialogShown = true
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(size = 16.dp)
        // A blank selection shows the "from" label instead of a station name.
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
                        // A space lets the text wrap on its own, so the name is shown unchanged at
                        // the current size.
                        stationFrom = viewState.checkStationFrom
                        isContentShown = true
                    } else if (it.lineCount > 1 && viewState.checkStationFrom.contains('-')) {
                        val textFrom = viewState.checkStationFrom
                        // Splits at the first hyphen only, keeping the hyphen on the first line:
                        // "AB-CD-EF" becomes "AB-" and "CD-EF".
                        stationFrom = textFrom.substringBefore('-') + "-\n" + textFrom.substringAfter('-')
                        isContentShown = true
                    } else if (it.lineCount > 1) {
                        // Each multi-line layout with neither a space nor a hyphen shrinks the
                        // font by 10% and lays out again, repeating until the name fits one line,
                        // e.g. 20sp, 18sp, 16.2sp.
                        stationFromTextStyle = stationFromTextStyle.copy(
                            fontSize = stationFromTextStyle.fontSize * 0.9,
                        )
                    } else {
                        stationFrom = viewState.checkStationFrom
                        isContentShown = true
                    }
                },
                style = stationFromTextStyle,
            )
        }
    }

    // Resets the shown text whenever the chosen station changes, so a name split at a hyphen
    // earlier is replaced by the new unsplit name before the next layout pass.
    LaunchedEffect(key1 = viewState.checkStationFrom) {
        stationFrom = viewState.checkStationFrom
    }
}
