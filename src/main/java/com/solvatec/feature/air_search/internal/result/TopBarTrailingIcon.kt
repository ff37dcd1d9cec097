/*
 * Draws a dropdown's trailing arrow icon that reflects a caller-owned expanded flag and flips that
 * flag on each click.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Writing the shared MutableState recomposes every reader of it, which keeps the icon and any menu
 * using the same flag in step. The opt-in is needed because the dropdown defaults are
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TopBarTrailingIcon(topBarExpanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(
        expanded = topBarExpanded.value,
        onIconClick = { topBarExpanded.value = !topBarExpanded.value }
    )
}
