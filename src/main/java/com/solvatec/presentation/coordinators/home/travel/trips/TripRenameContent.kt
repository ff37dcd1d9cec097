/*
 * Wraps a TripRename scope as a composable content lambda; calling the instance simply forwards to
 * the rename's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class TripRenameContent(
    private val rename: TripsFeatureScope.TripRename
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        rename.Render()
    }
}
