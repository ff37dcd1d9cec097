/*
 * Wraps the Material exposed-dropdown trailing icon as a no-argument composable that shows and
 * toggles a shared expanded flag.
 */
package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SearchResultTrailingIcon(
    private val topBarExpanded : MutableState<Boolean>
) : @Composable () -> Unit {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke() {
        // Clicking flips the caller-owned flag, so everything reading that state recomposes with
        // it.
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = topBarExpanded.value,
            onIconClick = { topBarExpanded.value = !topBarExpanded.value }
        )
    }
}
