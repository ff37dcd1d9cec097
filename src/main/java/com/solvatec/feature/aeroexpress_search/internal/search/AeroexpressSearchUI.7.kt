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
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState

@Composable
fun SelectEmployeesContent(
    viewState: SearchViewState,
    onSelectEmployeesCount: (employeesCount: Int) -> Unit,
    onSelectTariffType: (tariffType: TariffType) -> Unit
) {
    // This is local UI state, so it is not part of SearchViewState. The outer onDismiss resets it
    // to false.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible)
        // Closing from inside the content goes through the sheet's own state.onDismiss, not by
        // clearing the flag directly. The lambda is re-remembered whenever that state object
        // changes.
        BottomSheetDialog(BottomSheetType.WRAP, onDismiss = remember { { bottomSheetVisible = false } }) { state ->
            EmployeesContent(viewState, remember(state) { { state.onDismiss() } }, onSelectEmployeesCount, onSelectTariffType)
        }

    // Tapping anywhere on the row opens the sheet. The shown text comes only from
    // viewState.travellersInfo.
    Row(
        modifier = Modifier
            .clickable(onClick = remember { { bottomSheetVisible = true } }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Disabling the field keeps it from taking focus or keyboard input, so taps reach the
        // Row's clickable instead. The disabled colors below match the enabled ones so it still
        // looks active.
        TextField(
            modifier = Modifier
                .fillMaxWidth(),
            value = viewState.travellersInfo,
            onValueChange = {},
            readOnly = false,
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            trailingIcon = {
                if (bottomSheetVisible) {
                    // The icon reflects whether the sheet is open, and tapping it toggles the
                    // sheet the other way.
                    Icon(
                        painterResource(R.drawable.arrow_down_big_2),
                        null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable(onClick = remember { { bottomSheetVisible = false } })
                    )
                } else {
                    Icon(
                        painterResource(R.drawable.arrow_down_big_1),
                        null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable(onClick = remember { { bottomSheetVisible = true } })
                    )
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
            )
        )
    }
}
