/*
 * Serializable settings for a PIN code screen, with flags, an analytics mode and an optional
 * callback.
 */
package com.solvatec.core.stores

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class PinCodeConfig(
    val title: String,
    val enableBack: Boolean,
    val forgotAvailable: Boolean,
    val biometricAvailable: Boolean,
    @Transient val onSuccess: (() -> Unit)? = null,
    val analyticsMode: Analytics = Analytics.ENTERING,
) {

    enum class Analytics {
        CHANGING,
        ENTERING
    }

}
