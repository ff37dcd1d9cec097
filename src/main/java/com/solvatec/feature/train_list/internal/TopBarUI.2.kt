package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
fun SelectStationFrom(
    viewState: ListViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationFrom: (String) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val isDialogVisible = remember { mutableStateOf(false) }
    val initialStyle = SolvatecTheme.typography.h4
    val textStyle = remember { mutableStateOf(initialStyle) }
    val station = remember { mutableStateOf("") }
    val resetExplicitCoverage = remember { mutableStateOf(false) }

    if (isDialogVisible.value) {
        BottomSheetDialog(
            BottomSheetType.FULL,
            { keyboardController?.hide() },
            { isDialogVisible.value = false }
        ) { dialogState ->
            StationsContent(
                viewState,
                stringResource(R.string.train_list_enter_station_from),
                onRequestStations = onRequestStations,
                onSelectStation = { station ->
                    onSelectStationFrom(station)
                    onRequestStations("")
                },
                onDismiss = { dialogState.onDismiss() }
            )
        }
    }

    Row(
        modifier = Modifier
            .height(52.dp)
            .fillMaxWidth()
            .clickable { isDialogVisible.value = true },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(16.dp)

        // A blank station shows the placeholder in the theme's h4 size instead of the shrinkable
        // style.
        if (viewState.header.checkStationFrom.isBlank()) {
            Text(
                text = stringResource(R.string.train_list_from),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.h4
            )
        } else {

            Text(
                station.value,
                color = SolvatecTheme.colors.text.primary,
                overflow = TextOverflow.Clip,
                // Fits the station name: break after a hyphen or shrink the font until it fits one line
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.lineCount > 1 && viewState.header.checkStationFrom.contains(' ')) {
                        // With a space present, the plain name is shown and Text wraps it at the
                        // space on its own.
                        station.value = viewState.header.checkStationFrom
                        resetExplicitCoverage.value = true
                    } else if (textLayoutResult.lineCount > 1 && viewState.header.checkStationFrom.contains('-')) {
                        // Splits at the first hyphen only and keeps the hyphen on line one:
                        // "AB-CD-EF" becomes "AB-" and "CD-EF".
                        station.value = viewState.header.checkStationFrom.substringBefore('-') + "-\n" + viewState.header.checkStationFrom.substringAfter('-')
                        resetExplicitCoverage.value = true
                    } else if (textLayoutResult.lineCount > 1) {
                        // Shrinks the font by 10% per pass; each new style triggers another
                        // layout, so this repeats until the text fits one line or another branch
                        // applies. Example: 20sp, then 18sp, then 16.2sp.
                        textStyle.value = textStyle.value.copy(
                            fontSize = textStyle.value.fontSize * 0.9
                        )
                    } else {
                        station.value = viewState.header.checkStationFrom
                        resetExplicitCoverage.value = true
                    }
                },
                style = textStyle.value,
                // Hides the text until its final layout has been chosen
                modifier = Modifier.fillMaxWidth().drawWithContent {
                    // Drawing stays off until a branch sets the flag, so font-shrinking passes are
                    // never shown; nothing in this function clears the flag again.
                    if (resetExplicitCoverage.value) drawContent()
                },
            )
        }
    }

    LaunchedEffect(viewState.header.checkStationFrom) {
        // Runs again whenever the chosen station changes, so the text is laid out anew and the
        // branches above are checked again.
        station.value = viewState.header.checkStationFrom
    }
}
