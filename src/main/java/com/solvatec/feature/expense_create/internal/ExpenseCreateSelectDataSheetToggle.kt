/*
 * Hides the given modal bottom sheet if it is visible, otherwise shows it, suspending during the
 * animation.
 */
package com.solvatec.feature.expense_create.internal

import androidx.compose.material.ModalBottomSheetState

internal suspend fun expenseCreateSelectDataSheetToggle(modalBottomSheetState: ModalBottomSheetState) =
  if (modalBottomSheetState.isVisible) {
    modalBottomSheetState.hide()
  } else {
    modalBottomSheetState.show()
  }
