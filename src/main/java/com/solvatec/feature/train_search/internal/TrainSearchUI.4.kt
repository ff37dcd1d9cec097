package com.solvatec.feature.train_search.internal

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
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

/**
 * Shows the departure station in one row; tapping the row opens a full-height sheet for choosing a
 * station. Long names are reformatted or shrunk before they are drawn.
 */
@SuppressLint("ModifierParameter")
@Composable
fun SelectStationFrom(
    viewState: SearchViewState,
    onFromStationRequest: (String) -> Unit,
    onStationFromSelected: (String) -> Unit,
    onSwitchingStations: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The sheet is composed only while this is true; only onDismissRequest sets it back to false.
    val isShowBottomSheet =
        remember { mutableStateOf(false) }
    // Starts at h4 and is only ever reduced by the layout callback below; the reduced size is kept
    // across recompositions.
    val textSize = remember { mutableStateOf(SolvatecTheme.typography.h4) }

    // Keeps the text invisible until the layout callback settles on a layout, so intermediate
    // sizes are not drawn.
    val isMeasured = remember { mutableStateOf(false) }

    val textForFormatting = remember { mutableStateOf("") }

    val keyboardController = LocalSoftwareKeyboardController.current

    if (isShowBottomSheet.value) {
        // Touching outside only hides the keyboard and leaves the sheet open.
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onTouchOutside = remember { { keyboardController?.hide() } },
            onDismissRequest = remember { { isShowBottomSheet.value = false } }
        ) { dialogState ->
            StationsContent(
                state = viewState,
                placeHolder = stringResource(id = R.string.train_search_enter_station_from),
                onRequestStations = onFromStationRequest,
                onStationSelected = remember(
                    onStationFromSelected,
                    onFromStationRequest
                ) {
                    {
                        // The selection is reported before the empty query is sent.
                        onStationFromSelected(it)
                        onFromStationRequest("")
                    }
                },
                onClose = remember(dialogState) {
                    { dialogState.onDismiss() }
                }
            )
        }
    }

    // Indication is null, so taps on the row show no ripple.
    Row(
        modifier = modifier
            .height(54.dp)
            .fillMaxWidth()
            .clickable(
                remember { MutableInteractionSource() },
                remember { null },
                onClick = remember {
                    {
                        isShowBottomSheet.value = true
                    }
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(16.dp)
        // A blank name, whether empty or whitespace only, shows the secondary-coloured placeholder
        // instead.
        if (viewState.checkStationFrom.isBlank()) {
            Text(
                text = stringResource(id = R.string.train_search_from),
                style = SolvatecTheme.typography.h4,
                color = SolvatecTheme.colors.text.secondary,
            )
        } else {
            val modifier = Modifier
                .fillMaxWidth()
                .drawWithContent {
                    // Only drawing is skipped; layout still runs, so the callback keeps measuring
                    // while nothing is drawn.
                    if (isMeasured.value) {
                        drawContent()
                    }
                }
            Text(
                modifier = modifier,
                overflow = TextOverflow.Clip,
                text = textForFormatting.value,
                style = textSize.value,
                color = SolvatecTheme.colors.text.primary,
                onTextLayout = remember {
                    { textLayoutResult ->
                        if (textLayoutResult.lineCount > 1 &&
                            viewState.checkStationFrom.contains(' ')
                        ) {
                            // A name with a space is left to wrap where the layout breaks it, and
                            // measuring ends here.
                            textForFormatting.value = viewState.checkStationFrom
                            isMeasured.value = true
                        } else if (
                            textLayoutResult.lineCount > 1 &&
                            viewState.checkStationFrom.contains('-')
                        ) {
                            // Splits at the first hyphen only, so "A-B-C" becomes "A-" and "B-C"
                            // on two lines.
                            val first = viewState.checkStationFrom.substringBefore('-')
                            val second = viewState.checkStationFrom.substringAfter('-')

                            val formatting = "$first-\n$second"

                            textForFormatting.value = formatting
                            isMeasured.value = true
                        } else if (textLayoutResult.lineCount > 1) {
                            // A new style causes another layout and another call of this callback.
                            // Each pass cuts the size by 10%, for example 20.sp, then 18.sp, then
                            // 16.2.sp, until the name fits on one line.
                            textSize.value = textSize.value.copy(
                                fontSize = textSize.value.fontSize.times(0.9f)
                            )
                        } else {
                            // The name fits on one line, so it is shown unchanged and drawing is
                            // enabled.
                            textForFormatting.value = viewState.checkStationFrom
                            isMeasured.value = true
                        }
                    }
                },
            )
        }
        IconButton(
            icon = Icons.Filled.ChangeStations,
            contentDescription = null,
            onClick = onSwitchingStations,
        )
    }

    // Copies a newly chosen station into the displayed text, and the layout callback then
    // reformats it if needed.
    LaunchedEffect(viewState.checkStationFrom) {
        textForFormatting.value = viewState.checkStationFrom
    }
}

/**
 * Same row and sheet as SelectStationFrom but for the arrival station, with no switch button and
 * no modifier parameter.
 */
@Composable
fun SelectStationTo(
    viewState: SearchViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationTo: (String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current


    val isShowBottomSheet = remember { mutableStateOf(false) }


    val textSize = remember { mutableStateOf(SolvatecTheme.typography.h4) }

    val isMeasured = remember { mutableStateOf(false) }

    val textForFormatting = remember { mutableStateOf("") }

    // The sheet is composed only while the flag is set, and it is cleared only through
    // onDismissRequest.
    if (isShowBottomSheet.value) {
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onTouchOutside = remember(keyboardController) { { keyboardController?.hide() } },
            onDismissRequest = remember { { isShowBottomSheet.value = false } }
        ) { dialogState ->
            StationsContent(
                state = viewState,
                placeHolder = stringResource(id = R.string.train_search_enter_station_to),
                onRequestStations = onRequestStations,
                onStationSelected = remember(
                    onSelectStationTo,
                    onRequestStations
                ) {
                    {
                        // The selection is reported before the empty query is sent.
                        onSelectStationTo(it)

                        onRequestStations("")
                    }
                },
                onClose = remember(dialogState) {
                    { dialogState.onDismiss() }
                }
            )
        }
    }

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
        if (viewState.checkStationTo.isBlank()) {
            Text(
                text = stringResource(id = R.string.train_search_to),
                style = SolvatecTheme.typography.h4,
                color = SolvatecTheme.colors.text.secondary
            )
        } else {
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
                            // Splits at the first hyphen only, so "A-B-C" becomes "A-" and "B-C".
                            val first = viewState.checkStationTo.substringBefore('-')
                            val second = viewState.checkStationTo.substringAfter('-')

                            val formatting = "$first-\n$second"

                            textForFormatting.value = formatting
                            isMeasured.value = true
                        } else if (textLayoutResult.lineCount > 1) {
                            // Each pass multiplies the size by 0.9, so 20.sp becomes 18.sp and
                            // then 16.2.sp.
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

    LaunchedEffect(viewState.checkStationTo) {
        textForFormatting.value = viewState.checkStationTo
    }
}

/**
 * Sheet content with a sticky search field above the region list and the station list.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StationsContent(
    state: SearchViewState,
    placeHolder: String,
    onRequestStations: (String) -> Unit,
    onStationSelected: (String) -> Unit,
    onClose: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, so focus is requested once each time this content enters composition, which
    // is each time the sheet opens.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    LazyColumn(
        content = {
            stickyHeader {
                Spacer(4.dp)
                SearchInput(
                    state = state,
                    modifier = Modifier,
                    focusRequester = focusRequester,
                    placeHolder = placeHolder,
                    onRequestStations = onRequestStations,
                    onClose = onClose
                )
            }
            items(state.listOfStationsOrRegions) { region ->
                RegionItem(region = region) { isExpanded ->
                    if (!isExpanded) {
                        // Collapsing a region hides the keyboard; expanding it leaves the keyboard
                        // as it is.
                        keyboardController?.hide()
                    }
                }
            }
            items(state.listOfStations) { station ->
                StationItem(place = station, onItemClick = onStationSelected, state.isFirst())
            }
            if (
                state.listOfStations.isEmpty() &&
                state.listOfStationsOrRegions.isEmpty() &&
                state.checkStationTo.isEmpty() &&
                state.checkStationFrom.isEmpty() &&
                (state.isStationFromRequesting || state.isStationToRequesting)
            ) {
                // Shown only while a station request is running and both lists and both chosen
                // stations are empty.
                item {
                    SolvatecFullDialog(text = stringResource(R.string.loading))
                }
            }
            item {
                // Bottom padding after the last item.
                Spacer(16.dp)
            }
        }
    )
}
