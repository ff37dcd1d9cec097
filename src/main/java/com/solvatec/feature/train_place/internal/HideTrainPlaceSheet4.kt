/*
 * Hides the modal bottom sheet through hide(), suspending until the animation ends.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun ModalBottomSheetState.hideTrainPlaceSheet4() = hide()
