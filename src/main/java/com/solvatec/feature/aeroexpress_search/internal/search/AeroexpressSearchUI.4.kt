package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState

// Route selector: a bottom sheet that opens on tap and a tappable row showing the chosen
// route with its arrow icon.
@Composable
fun SelectRoute(
    viewState: SearchViewState,
    onSelectRoute: (String) -> Unit,
) {
    // Plain remember, so whether the sheet is open is not kept across configuration changes or
    // process death.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible) {
        // onDismissRequest clears the flag. The route list gets a closing callback that ignores
        // its Boolean and calls dialogState.onDismiss(); it is remembered per dialogState so it is
        // rebuilt only when that state changes.
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            content = { dialogState ->
                RouteContent(
                    viewState,
                    onSelectRoute,
                    remember(dialogState) { { _: Boolean -> dialogState.onDismiss() } },
                )
            },
            onDismissRequest = { bottomSheetVisible = false },
        )
    }

    // The Row carries the opening tap because the field inside is disabled and takes no input
    // itself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { bottomSheetVisible = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Disabled colours match the enabled ones so the read-only field does not look greyed out;
        // the text shown comes only from viewState.route, since edits are dropped.
        TextField(
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
            ),
            enabled = false,
            value = viewState.route,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth(),
            placeholder = {
                HeadingXl4(
                    text = stringResource(id = R.string.aeroexpress_search_route_select),
                )
            },
            textStyle = SolvatecTheme.typography.h4,
            trailingIcon = {
                if (bottomSheetVisible) {
                    // The arrow drawable follows the sheet flag, and tapping it closes the sheet.
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable {
                                // Clears the flag directly, which removes the sheet on the next
                                // recomposition.
                                bottomSheetVisible = false
                            },
                    )
                } else {
                    // Arrow shown while the sheet is closed; tapping it opens the sheet, like the
                    // row.
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable {
                                bottomSheetVisible = true
                            },
                    )
                }
            },
        )
    }
}
