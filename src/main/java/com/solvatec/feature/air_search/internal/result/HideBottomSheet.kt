/*
 * Suspends until the modal bottom sheet is hidden, so it must run inside a coroutine.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideBottomSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}
