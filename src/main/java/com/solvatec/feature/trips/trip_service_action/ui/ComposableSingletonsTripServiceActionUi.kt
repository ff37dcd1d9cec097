/*
 * Keeps one reusable BoxScope composable lambda that renders PreparingState, so every caller
 * shares a single instance.
 */
package com.solvatec.feature.trips.trip_service_action.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.common.ui.PreparingState

internal object ComposableSingletonsTripServiceActionUi {
    internal val `lambda-1`: @Composable BoxScope.() -> Unit = {
        PreparingState()
    }
}
