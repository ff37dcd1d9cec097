/*
 * Hides the modal bottom sheet and suspends until the hide() animation completes.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun ModalBottomSheetState.hideTrainPlaceSheet2() = hide()
