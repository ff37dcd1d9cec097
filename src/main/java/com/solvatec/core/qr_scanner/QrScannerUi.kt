/*
 * A composable that returns a controller for pausing and resuming QR decoding. Codes from the
 * camera's flow are combined with the controller's decoding flag. Each code that arrives while
 * decoding is on turns decoding off and is handed to the latest onQrScanned.
 */
package com.solvatec.core.qr_scanner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.solvatec.device.CameraStandIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * Decoding stops after each code it reads, so a code is reported once; resumeDecode reads the
 * next one.
 */
class QrScannerController internal constructor() {
    /**
     * Starts true, so the first code is read without a resumeDecode call.
     */
    internal val decoding = MutableStateFlow(true)

    fun resumeDecode() {
        decoding.value = true
    }
}

/**
 * The camera preview, reading QR codes from the camera and passing each one to onQrScanned.
 */
@Composable
fun QrScannerUi(
    modifier: Modifier,
    onClose: () -> Unit,
    onQrScanned: (String) -> Unit,
): QrScannerController {
    val controller = remember { QrScannerController() }
    // Lets the effect, keyed only on the controller, call the newest callback without restarting
    // the collection.
    val scanned = rememberUpdatedState(onQrScanned)
    LaunchedEffect(controller) {
        combine(CameraStandIn.code, controller.decoding) { code, decoding -> code.takeIf { decoding } }
            .filterNotNull()
            .collect { code ->
                controller.decoding.value = false
                scanned.value(code)
            }
    }
    // Only a black background is drawn here.
    Box(modifier = modifier.background(Color.Black))
    return controller
}
