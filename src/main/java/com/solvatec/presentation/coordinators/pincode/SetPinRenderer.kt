/*
 * Lets Compose callers draw the set-pin screen by delegating Content to the feature's
 * RenderSetPin.
 */
package com.solvatec.presentation.coordinators.pincode

import androidx.compose.runtime.Composable

import today.solvatec.feature.pin_code.PinCodeFeatureScope

class SetPinRenderer(private val feature: PinCodeFeatureScope.SetPin) {

    @Composable
    fun Content() {
        feature.RenderSetPin()
    }
}
