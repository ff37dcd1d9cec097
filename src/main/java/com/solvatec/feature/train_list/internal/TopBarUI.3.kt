package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState

@Composable
fun SelectStationTo(
    viewState: ListViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationTo: (String) -> Unit
) {
    // Set by tapping the row and cleared by the sheet's dismiss callback.
    var showStations by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val defaultTextStyle = SolvatecTheme.typography.h4
    // Kept in remember so the shrunk size survives recomposition. Each shrink compounds on the
    // previous one.
    var textStyle by remember { mutableStateOf(defaultTextStyle) }
    var stationTo by remember { mutableStateOf("") }
    var formatText by remember { mutableStateOf(false) }
    if (showStations) {
        BottomSheetDialog(
            BottomSheetType.FULL,
            { keyboardController?.hide() },
            { showStations = false }) { dialogState ->
            StationsContent(
                viewState,
                stringResource(R.string.train_list_enter_station_to),
                onRequestStations,
                {
                    onSelectStationTo(it)
                    onRequestStations("")
                },
                { dialogState.onDismiss() }
            )
        }
    }

    Row(
        modifier = Modifier
            .height(54.dp)
            .fillMaxWidth()
            .clickable { showStations = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(16.dp)
        // A blank header shows the placeholder label, and no layout or shrinking takes place.
        if (viewState.header.checkStationTo.isBlank()) {
            Text(
                text = stringResource(R.string.train_list_to),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.h4
            )
        } else {
            Text(
                text = stationTo,
                modifier = Modifier
                    .fillMaxWidth()
                    // The text is drawn only once its layout has been settled
                    .drawWithContent {
                        // Intermediate passes (shrinking or hyphen splitting) are never drawn, so
                        // the user sees only the settled result.
                        if (formatText) drawContent()
                    },
                color = SolvatecTheme.colors.text.primary,
                overflow = TextOverflow.Clip,
                // A name that wraps is kept as is at a space, broken after a hyphen,
                // or else the font is shrunk until it fits on one line
                onTextLayout = {
                    if (it.lineCount > 1 && viewState.header.checkStationTo.contains(' ')) {
                        stationTo = viewState.header.checkStationTo
                        formatText = true
                    } else if (it.lineCount > 1 && viewState.header.checkStationTo.contains('-')) {
                        // Only the first hyphen is used: "Ab-Cd-Ef" becomes "Ab-" and "Cd-Ef" on
                        // the next line.
                        stationTo = viewState.header.checkStationTo.substringBefore('-') + "-\n" +
                                viewState.header.checkStationTo.substringAfter('-')
                        formatText = true
                    } else if (it.lineCount > 1) {
                        // Each multi-line layout shrinks the font by 10% and forces another layout
                        // pass, so this repeats until the name fits on one line. For example, 20sp
                        // becomes 18sp, then 16.2sp.
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                    } else {
                        stationTo = viewState.header.checkStationTo
                        formatText = true
                    }
                },
                style = textStyle,
            )
        }

    }
    // Keyed on the header value, so a newly selected station replaces the shown text and layout
    // runs again on the new name.
    LaunchedEffect(viewState.header.checkStationTo) {
        stationTo = viewState.header.checkStationTo
    }
}
