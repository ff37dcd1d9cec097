/*
 * Suspends until the modal bottom sheet has finished animating to hidden, by delegating to hide().
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun ModalBottomSheetState.hideTrainPlaceSheet1() = hide()
