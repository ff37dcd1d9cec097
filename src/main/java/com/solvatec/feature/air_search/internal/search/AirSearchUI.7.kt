package com.solvatec.feature.air_search.internal.search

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
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState

/**
 * Shows the travellers summary; tapping it opens a bottom sheet to pick the employee count and
 * tariff type.
 */
@Composable
fun SelectEmployeesContent(
    viewState: SearchViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
) {
    // Held with remember, so the sheet closes when this leaves composition. It does not survive a
    // configuration change.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible) {
        // Tapping outside clears the flag here. EmployeesContent's close callback goes through
        // dialogState.onDismiss instead.
        BottomSheetDialog(
            type = BottomSheetType.WRAP,
            dismissOnClickOutside = { bottomSheetVisible = false }
        ) { dialogState ->
            EmployeesContent(
                viewState = viewState,
                onSelectEmployeesCount = onSelectEmployeesCount,
                onSelectTariffType = onSelectTariffType,
            ) { dialogState.onDismiss() }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { bottomSheetVisible = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is disabled so it never takes focus or opens a keyboard; its text comes only
        // from viewState.travellersInfo. The disabled colours are set to the same values as the
        // enabled ones, so the field does not look greyed out.
        TextField(
            value = viewState.travellersInfo,
            onValueChange = { },
            modifier = Modifier
                .fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
            ),
            trailingIcon = {
                if (bottomSheetVisible) {
                    // The drawable is chosen by whether the sheet is open. This icon's own click
                    // closes the sheet.
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable { bottomSheetVisible = false },
                    )
                } else {
                    // This icon's own click opens the sheet, as the Row's click does.
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable { bottomSheetVisible = true },
                    )
                }
            },
        )
    }
}
