/*
 * Wraps a TagSelect scope as a composable content function whose invocation delegates directly to
 * the select's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class TagSelectContent(
    private val select: TripsFeatureScope.TagSelect
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        select.Render()
    }
}
