package com.solvatec.feature.train_detail.internal

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * Needed because ModalBottomSheetState belongs to the experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun showBottomSheet(bottomSheetState: ModalBottomSheetState) {
    // Suspends until the show animation ends, so it must run in a coroutine.
    bottomSheetState.show()
}
