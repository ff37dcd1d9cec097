// Stand-in for the phone's camera (a device, which this build can't have): what the camera
// "sees" is handed to it with show(), and the QR scanner reads the code from there.
package com.solvatec.device

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object CameraStandIn {
    private val visibleCode = MutableStateFlow<String?>(null)

    /** The QR code in front of the camera, or null when none is. */
    val code: StateFlow<String?> = visibleCode.asStateFlow()

    fun show(code: String?) {
        visibleCode.value = code
    }
}
