/*
 * Suspends until the given modal bottom sheet has finished showing.
 */
package com.solvatec.feature.train_detail.internal

import androidx.compose.material.ModalBottomSheetState

private suspend fun ShowBottomSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.show()
}
