package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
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
import com.solvatec.feature.train_search.R
import com.solvatec.feature.train_search.internal.feature.SearchViewState

// Read-only travellers field; tapping it opens a bottom sheet for choosing
// the number of employees.
@Composable
fun SelectEmployeesContent(
  viewState: SearchViewState,
  onSelectEmployeesCount: (Int) -> Unit
) {
  // Held with remember rather than rememberSaveable, so the sheet closes after a configuration
  // change.
  var bottomSheetVisible by remember { mutableStateOf(false) }

  // The sheet is composed only while the flag is set; onDismiss clears it so the next tap can open
  // the sheet again.
  if (bottomSheetVisible) {
    BottomSheetDialog(
      type = BottomSheetType.WRAP,
      onDismiss = { bottomSheetVisible = false }
    ) { showHide ->
      EmployeesContent(viewState, onSelectEmployeesCount) { showHide.onDismiss() }
    }
  }

  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable { bottomSheetVisible = true },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Disabled so the field never takes focus or raises a keyboard. The disabled colors match the
    // enabled ones so it does not look greyed out.
    TextField(
      modifier = Modifier.fillMaxWidth(),
      enabled = false,
      textStyle = SolvatecTheme.typography.h4,
      value = viewState.travellersInfo,
      onValueChange = {},
      trailingIcon = {
        if (bottomSheetVisible) {
          // The arrow swaps with the sheet state. Tapping this one closes the sheet.
          Icon(
            painterResource(R.drawable.arrow_down_big_2),
            null,
            modifier = Modifier
              .size(5.dp)
              .clickable { bottomSheetVisible = false }
          )
        } else {
          // Tapping the arrow opens the sheet, the same as tapping the row.
          Icon(
            painterResource(R.drawable.arrow_down_big_1),
            null,
            modifier = Modifier
              .size(5.dp)
              .clickable { bottomSheetVisible = true }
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
        disabledBorderColor = SolvatecTheme.colors.primary
      )
    )
  }
}
