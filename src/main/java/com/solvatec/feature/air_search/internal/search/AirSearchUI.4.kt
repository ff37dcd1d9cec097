package com.solvatec.feature.air_search.internal.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState

// Read-only arrival airport field; tapping it opens a full bottom sheet with the airport list.
@Composable
internal fun SelectAirportTo(
    viewState: SearchViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirportTo: (Int) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // Plain remember, so the sheet closes after a configuration change.
    var isShowDepartureAirportSheet by remember {
        mutableStateOf(value = false)
    }

    if (isShowDepartureAirportSheet) {
        // After a pick, the query is reset with an empty string so the next opening starts from an
        // unfiltered list. Any open soft keyboard is hidden once the sheet appears.
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onSheetDidAppear = {
                keyboardController?.hide()
            },
            onDismiss = {
                isShowDepartureAirportSheet = false
            },
            content = { dialogState ->

                AirportsContent(
                    state = viewState,
                    onRequestAirports = onRequestAirports,
                    onSelectAirport = { index ->
                        onSelectAirportTo(index)
                        onRequestAirports("")
                    },
                    onDismiss = {
                        dialogState.onDismiss()
                    }
                )
            }
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // This only opens the sheet; only the dialog's onDismiss sets the flag back to
                // false.
                isShowDepartureAirportSheet = true
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is disabled so it never takes focus, never opens the keyboard and leaves taps
        // to the Row's clickable. The disabled colors match the enabled ones so it still looks
        // active. Text comes only from checkAirportTo.first, so onValueChange ignores input.
        TextField(
            value = viewState.checkAirportTo.first,
            onValueChange = { },
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            modifier = Modifier
                .fillMaxWidth(),
            placeholder = {
                TextPrimary(text = stringResource(R.string.search_upit_place_to))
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
