/*
 * Opens the modal bottom sheet by calling show(), suspending until its animation completes.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun ModalBottomSheetState.showTrainPlaceSheet() = show()
