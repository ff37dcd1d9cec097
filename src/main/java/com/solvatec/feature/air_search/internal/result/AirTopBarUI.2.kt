package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.getH4
import com.solvatec.core.design_system.common.getPrimary
import com.solvatec.core.design_system.common.getText
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

// Departure airport field; tapping it opens a full-screen sheet for picking the airport.
@Composable
fun SelectAirportFrom(
    viewState: ResultViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirportFrom: (Int) -> Unit,
) {
    // The controller can be null, so hiding the keyboard becomes a no-op then; the lambda below is
    // re-created only when the controller changes.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Plain remember, so the sheet's open flag survives recomposition but resets whenever this
    // composable leaves composition.
    val isShowAirport = remember { mutableStateOf(false) }

    if (isShowAirport.value) {
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onHideKeyboard = remember(keyboardController) { { keyboardController?.hide() } },
            onClose = remember { { isShowAirport.value = false } },
        ) { sheetState ->
            AirportsContent(
                viewState,
                onRequestAirports,
                remember(onSelectAirportFrom, onRequestAirports) { { index: Int ->
                    onSelectAirportFrom(index)
                    // Runs only after onSelectAirportFrom, so the empty-query request always
                    // follows the selection.
                    onRequestAirports.invoke("")
                } },
                remember(sheetState) { { sheetState.onDismiss() } },
            )
        }
    }

    // Clicks go to the Row because the TextField is disabled and does not take them; that also
    // keeps focus and the keyboard away from it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { isShowAirport.value = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Read-only display of checkAirportFrom.first; onValueChange ignores input. Disabled
        // colors match the enabled ones so the always-disabled field is not greyed out.
        TextField(
            value = viewState.header.checkAirportFrom.first,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = getText(SolvatecTheme.colors).primary,
                disabledTextColor = getText(SolvatecTheme.colors).primary,
                focusedBorderColor = getPrimary(SolvatecTheme.colors),
                unfocusedBorderColor = getPrimary(SolvatecTheme.colors),
                disabledBorderColor = getPrimary(SolvatecTheme.colors),
                trailingIconColor = getText(SolvatecTheme.colors).primary,
                disabledTrailingIconColor = getText(SolvatecTheme.colors).primary,
                disabledPlaceholderColor = getText(SolvatecTheme.colors).secondary
            ),
            placeholder = {
                Text(
                    text = stringResource(id = R.string.result_air_search_airport_from),
                    style = getH4(SolvatecTheme.typography).copy(
                        color = getText(SolvatecTheme.colors).secondary
                    ),
                    textAlign = TextAlign.Start

                )
            },
            textStyle = getH4(SolvatecTheme.typography),
            singleLine = false,
            enabled = false
        )
    }
}
