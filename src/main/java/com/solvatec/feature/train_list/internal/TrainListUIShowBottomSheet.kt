/*
 * Suspend wrapper that opens the given modal bottom sheet and returns when its show call finishes.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.material.ModalBottomSheetState

internal suspend fun showBottomSheet(
    bottomSheetState: ModalBottomSheetState
) {
    bottomSheetState.show()
}
