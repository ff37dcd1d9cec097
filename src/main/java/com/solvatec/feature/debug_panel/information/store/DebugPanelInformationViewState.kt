/*
 * Converts debug panel store state into information view state, copying the text fields directly
 * and turning the code version and SDK version into strings with toString.
 */
package com.solvatec.feature.debug_panel.information.store

import com.solvatec.feature.debug_panel.main.store.DebugPanelState
import io.github.quarito.keemun.core.StateTransform

/**
 * Reads only the application and device parts of the state, so other parts never affect the
 * output.
 */
internal fun informationStateTransform(): StateTransform<DebugPanelState, InformationViewState> =
    StateTransform { state ->
        InformationViewState(
            application = InformationViewState.Application(
                applicationVersion = state.application.applicationVersion,
                codeVersion = state.application.codeVersion.toString(),
            ),
            device = InformationViewState.Device(
                model = state.device.model,
                androidVersion = state.device.androidVersion,
                sdkVersion = state.device.sdkVersion.toString(),
            ),
        )
    }
