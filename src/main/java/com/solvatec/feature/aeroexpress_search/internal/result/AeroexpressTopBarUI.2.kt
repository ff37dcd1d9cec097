package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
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
import androidx.compose.ui.res.painterResource

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState

/**
 * Read-only route field. The route is picked in a full-height sheet, and the choice reaches the
 * caller only through onSelectRoute.
 */
@Composable
fun SelectRoute(
    viewState: ResultViewState,
    onSelectRoute: (String) -> Unit
) {
    // Plain remember, not rememberSaveable, so the open flag is lost on a configuration change and
    // the sheet comes back closed.
    var bottomSheetState by remember { mutableStateOf(false) }
    if (bottomSheetState) {
        // The sheet exists only while the flag is true. RouteContent's Boolean argument is
        // ignored: any result closes the sheet through dialogState.onDismiss, and that callback is
        // rebuilt whenever dialogState changes.
        BottomSheetDialog(
            type = BottomSheetType.FULL,
            onDismiss = remember {
                {
                    // Clearing the flag removes the dialog from composition on the next
                    // recomposition.
                    bottomSheetState = false
                }
            },
            content = { dialogState ->
                RouteContent(
                    viewState,
                    onSelectRoute,
                    remember(dialogState) {
                        { _: Boolean ->
                            dialogState.onDismiss()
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
                bottomSheetState = true
            },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The field is disabled, so a tap on it reaches the row and opens the route sheet
        TextField(
            value = viewState.route,
            onValueChange = remember {
                { _: String ->
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h5,
            placeholder = { Text("Откуда") },
            trailingIcon = {
                if (bottomSheetState) {
                    // The trailing icon mirrors the flag. While the sheet is open it shows the
                    // second drawable, and a tap closes the sheet directly.
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier.clickable(
                            onClick = remember {
                                {
                                    bottomSheetState = false
                                }
                            }
                        )
                    )
                } else {
                    // Closed-state drawable. A tap opens the sheet, the same as a tap on the row.
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier.clickable(
                            onClick = remember {
                                {
                                    bottomSheetState = true
                                }
                            }
                        )
                    )
                }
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
            )
        )
    }
}
