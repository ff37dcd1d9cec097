/*
 * Lets Compose callers draw the pin-code settings screen by delegating Content to the settings
 * scope's Render.
 */
package com.solvatec.presentation.coordinators.pincode

import androidx.compose.runtime.Composable

import today.solvatec.feature.pin_code.PinCodeFeatureScope

class SettingsRenderer(private val settings: PinCodeFeatureScope.Settings) {

    @Composable
    fun Content() {
        settings.Render()
    }
}
