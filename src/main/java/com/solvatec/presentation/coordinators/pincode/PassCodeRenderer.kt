/*
 * Lets Compose callers draw the pin-code feature's passcode screen by delegating Content to its
 * Render.
 */
package com.solvatec.presentation.coordinators.pincode

import androidx.compose.runtime.Composable

import today.solvatec.feature.pin_code.PinCodeFeatureScope

class PassCodeRenderer(private val passCode: PinCodeFeatureScope.PassCode) {

    @Composable
    fun Content() {
        passCode.Render()
    }
}
