package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState

// Employee selection block: a bottom sheet that opens from a text field showing the
// travellers info, plus the toggle arrow icon inside that field.
@Composable
fun SelectEmployeesContent(
    viewState: ResultViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit,
) {
    // Held with remember, so it survives recomposition only, and the sheet starts closed whenever
    // this content re-enters composition.
    var selectEmployeesState by remember { mutableStateOf(false) }

    if (selectEmployeesState) {
        // The sheet exists only while the flag is true. Resetting the flag on dismiss lets the
        // next tap open it again.
        BottomSheetDialog(
            type = BottomSheetType.WRAP,
            onDismissRequest = { selectEmployeesState = false }
        ) { dialogState ->
            EmployeesContent(
                viewState = viewState,
                onDismiss = { dialogState.onDismiss() },
                onSelectEmployeesCount = onSelectEmployeesCount,
                onSelectTariffType = onSelectTariffType
            )
        }
    }

    // The field is disabled, so this handler is what opens the sheet when the field body is
    // tapped.
    Row(
        modifier = Modifier.clickable { selectEmployeesState = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Disabled so it never takes focus or opens the keyboard, and taps fall through to the
        // Row's click handler. The empty onValueChange keeps the text read-only, and the disabled
        // colours match the enabled ones so the field does not look greyed out.
        TextField(
            value = viewState.travellersInfo,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h5,
            trailingIcon = {
                // The arrow reflects whether the sheet is open and toggles it
                if (selectEmployeesState) {
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            // Clearing the flag removes the sheet from composition directly,
                            // without going through onDismissRequest.
                            selectEmployeesState = false
                        }
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            selectEmployeesState = true
                        }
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
            ),
        )
    }
}
