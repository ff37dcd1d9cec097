/*
 * Wraps a CreateTag scope as a composable content lambda whose invocation delegates directly to
 * the scope's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class CreateTagContent(
    private val tag: TripsFeatureScope.CreateTag
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        tag.Render()
    }
}
