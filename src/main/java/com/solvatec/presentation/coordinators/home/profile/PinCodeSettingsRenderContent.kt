/*
 * Composable entry for the pin code settings screen of the profile; it draws whatever the given
 * PinCodeCoordinator renders.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator

/**
 * Delegates all drawing to the pin code coordinator; this wrapper adds no state.
 */
@Composable
internal fun PinCodeSettingsRenderContent(
    coordinator: PinCodeCoordinator
) {
    coordinator.Render()
}
