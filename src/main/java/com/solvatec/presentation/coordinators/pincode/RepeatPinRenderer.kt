/*
 * Lets Compose callers draw the set-pin feature's repeat-PIN step by delegating Content to
 * RenderRepeatPin.
 */
package com.solvatec.presentation.coordinators.pincode

import androidx.compose.runtime.Composable

import today.solvatec.feature.pin_code.PinCodeFeatureScope

class RepeatPinRenderer(private val feature: PinCodeFeatureScope.SetPin) {

    @Composable
    fun Content() {
        feature.RenderRepeatPin()
    }
}
