package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

// Read-only "to" airport field; a tap opens a full-height bottom sheet with the airport list.
@Composable
fun SelectAirportTo(
    viewState: ResultViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirportTo: (Int) -> Unit
) {
    // Survives recomposition; the Row's click sets it to open the sheet.
    var showSheet by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    if (showSheet) {
        BottomSheetDialog(
            BottomSheetType.FULL,
            remember(keyboardController) {
                {
                    // Keyed on the controller so the lambda stays the same across recompositions;
                    // the controller can be null.
                    keyboardController?.hide()
                }
            },
            remember { {
                // Clearing the flag removes the sheet from composition.
                showSheet = false
            } },
        ) {
            // The dismiss lambda is keyed on the sheet scope, so a new scope gets a new lambda.
            AirportsContent(
                viewState,
                onRequestAirports,
                remember(onSelectAirportTo, onRequestAirports) { {
                    // The selection is reported first, then airports are requested again with an
                    // empty string.
                    onSelectAirportTo(it)
                    onRequestAirports("")
                } },
                remember(it) {
                    { it.onDismiss() }
                }
            )
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showSheet = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Disabled so the field never takes focus or opens the keyboard, and the tap falls through
        // to the Row's clickable; the disabled colors repeat the enabled ones so it doesn't look
        // greyed out.
        TextField(
            value = viewState.header.checkAirportTo.first,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            placeholder = { Text(text = "") },
            colors =  TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            )
        )
    }
}
