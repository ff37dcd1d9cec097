package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.getText
import com.solvatec.core.design_system.common.getTrainPlace
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import com.solvatec.feature.expense_create.internal.feature.ExpenseEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Employee and company selector rows of the expense creation form,
// each a clickable row holding a read-only outlined text field.
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ExpenseCreateSelectData(
  state: ExpenseCreateViewState,
  sheetState: ModalBottomSheetState,
  scope: CoroutineScope,
  onEvent: (ExpenseEvent) -> Unit,
) {
  // Keying remember on onEvent, scope and sheetState keeps one click lambda across recompositions
  // and rebuilds it only when one of them changes.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(onClick = remember(onEvent, scope, sheetState) {
        {
          // The event is sent synchronously, before the sheet's show coroutine is even started.
          onEvent(ExpenseEvent.SELECT_EMPLOYEE)
          // show() is a suspending animation, so it runs in the given scope rather than inside the
          // click handler.
          scope.launch { sheetState.show() }
        }
      }),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // The field is disabled so it takes no focus or touches and taps reach the Row's clickable.
    // The disabled text and border colours are set so it doesn't look greyed out.
    OutlinedTextField(
      modifier = Modifier
        .fillMaxWidth(),
      enabled = false,
      readOnly = true,
      value = state.employeesViewState.selectEmployee,
      onValueChange = remember {
        {
        }
      },
      label = { Text(text = stringResource(R.string.text_select_employee)) },
      trailingIcon = {
        Icon(
          imageVector = Icons.Default.ArrowForward, contentDescription = null,
        )
      },
      colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = SolvatecTheme.colors.getText().primary,
        disabledTextColor = SolvatecTheme.colors.getText().primary,
        disabledBorderColor = SolvatecTheme.colors.getTrainPlace()
      )
    )
  }

  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(onClick = remember(onEvent, scope, sheetState) {
        {
          // Same order as the employee row: event first, then the sheet is opened.
          onEvent(ExpenseEvent.SELECT_COMPANY)
          scope.launch { sheetState.show() }
        }
      }),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // Disabled for the same reason as the employee field, so taps fall through to the Row.
    OutlinedTextField(
      modifier = Modifier
        .fillMaxWidth(),
      enabled = false,
      readOnly = true,
      value = state.companyViewState.selectCompany,
      onValueChange = remember {
        {
        }
      },
      label = { Text(text = stringResource(R.string.text_select_company)) },
      trailingIcon = {
        Icon(imageVector = Icons.Default.ArrowForward, contentDescription = null)
      },
      colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = SolvatecTheme.colors.getText().primary,
        disabledTextColor = SolvatecTheme.colors.getText().primary,
        disabledBorderColor = SolvatecTheme.colors.getTrainPlace()
      )
    )
  }
}
