package com.solvatec.feature.air_search.internal.search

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
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState

// Read-only "from" airport field; tapping it opens a full-height sheet with the airport list.
@Composable
fun SelectAirportFrom(
    viewState: SearchViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirportFrom: (Int) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // Held with remember, not rememberSaveable, so the open sheet closes after a configuration
    // change.
    var open by remember {
        mutableStateOf(false)
    }

    if (open) {
        BottomSheetDialog(
            BottomSheetType.FULL,
            onHide = remember(keyboardController) {
                {
                    // The airport list inside the sheet can raise the soft keyboard, so it is
                    // hidden whenever the sheet hides. A null controller skips this.
                    keyboardController?.hide()
                }
            },
            onDismiss = remember {
                {
                    open = false
                }
            },
            onResult = {
                AirportsContent(
                    state = viewState,
                    onRequestAirports = onRequestAirports,
                    onSelect = remember(onSelectAirportFrom, onRequestAirports) {
                        {
                            onSelectAirportFrom.invoke(it)
                            // After a pick the query is reset to an empty string, so the next time
                            // the sheet opens it does not start from the last search.
                            onRequestAirports.invoke("")
                        }
                    },
                    onDismiss = remember(it) {
                        {
                            // Closes through the sheet's own handle. The open flag is reset only
                            // by the dialog's onDismiss callback.
                            it.onDismiss()
                        }
                    }
                )
            }
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                open = true
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is disabled, so it never takes focus or opens the keyboard. Its value comes
        // only from viewState, which is why onValueChange does nothing. Taps fall through to the
        // Row's clickable.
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
