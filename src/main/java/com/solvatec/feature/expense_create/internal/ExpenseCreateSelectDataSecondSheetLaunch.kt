/*
 * Runs the second sheet's toggle in a new coroutine of the receiver scope, so non-suspending code
 * can flip the sheet.
 */
package com.solvatec.feature.expense_create.internal

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.expenseCreateSelectDataSecondSheetLaunch(modalBottomSheetState: ModalBottomSheetState) {
  launch { expenseCreateSelectDataSecondSheetToggle(modalBottomSheetState) }
}
