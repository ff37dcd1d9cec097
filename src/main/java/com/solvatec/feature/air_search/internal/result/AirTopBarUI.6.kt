package com.solvatec.feature.air_search.internal.result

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
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

/**
 * Shows the travellers summary as a tappable field. Tapping it opens a bottom sheet where the
 * passenger count and tariff type are chosen.
 */
@Composable
fun SelectEmployeesContent(
    viewState: ResultViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
) {
    // The sheet exists only while this flag is true, so every path that opens or closes it goes
    // through this flag.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible) {
        // onDismiss must reset the flag, or the sheet would be composed again on the next
        // recomposition.
        BottomSheetDialog(
            type = BottomSheetType.WRAP,
            onDismiss = { bottomSheetVisible = false },
        ) { dialogState ->
            EmployeesContent(
                viewState,
                { dialogState.onDismiss() },
                onSelectEmployeesCount,
                onSelectTariffType,
            )
        }
    }

    Row(
        modifier = Modifier.clickable { bottomSheetVisible = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Display-only field; the enclosing row opens the sheet.
        TextField(value = viewState.header.travellersInfo,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            trailingIcon = {
                if (bottomSheetVisible) {
                    // The icon swaps with the sheet state. Its own clickable handles the tap
                    // before the row does, so here a tap closes the sheet.
                    Icon(painter = painterResource(R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable {
                                // This removes the sheet from composition directly instead of
                                // going through its onDismiss.
                                bottomSheetVisible = false
                            })
                } else {
                    Icon(painter = painterResource(R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable {
                                // Same effect as tapping anywhere on the row.
                                bottomSheetVisible = true
                            })
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary))
    }
}
