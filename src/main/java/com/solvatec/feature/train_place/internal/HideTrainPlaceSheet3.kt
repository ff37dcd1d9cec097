/*
 * Suspends the caller until this modal bottom sheet is hidden, by calling hide().
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun ModalBottomSheetState.hideTrainPlaceSheet3() = hide()
