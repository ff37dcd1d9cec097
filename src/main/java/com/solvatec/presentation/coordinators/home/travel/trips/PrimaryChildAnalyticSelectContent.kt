/*
 * Draws the AnalyticSelect held in a shared reference by calling its Render from a composable
 * Content function.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope
import kotlin.jvm.internal.Ref

private class PrimaryChildAnalyticSelectContent(
    private val component: Ref.ObjectRef<TripsFeatureScope.AnalyticSelect>,
) {
    @Composable
    fun Content() {
        // The reference's element is read on each composition, so whatever it holds at that moment
        // is rendered.
        component.element.Render()
    }
}
