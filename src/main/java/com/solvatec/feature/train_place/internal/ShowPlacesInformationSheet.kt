/*
 * Suspends until the modal bottom sheet is fully shown, by delegating to show().
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun ModalBottomSheetState.showPlacesInformationSheet() = show()
