/*
 * Adapts a SettingAirMessage scope into a composable content lambda; invoking the instance only
 * calls the message's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class SettingAirMessageContent(
    private val message: TripsFeatureScope.SettingAirMessage
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        message.Render()
    }
}
