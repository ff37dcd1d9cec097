/*
 * Derives the view state from store state and exposes one flag that tells the UI whether account
 * data can be shown.
 */
package com.solvatec.feature.debug_panel.main.store

import com.solvatec.core.presentation.isSuccess
import io.github.quarito.keemun.core.StateTransform

data class DebugPanelViewState(
    val isAccountAvailable: Boolean
)

internal fun debugPanelStateTransform(): StateTransform<DebugPanelState, DebugPanelViewState> =
    StateTransform { state ->
        DebugPanelViewState(
            isAccountAvailable = state.accountOperation.isSuccess || state.networkInfoOperation.isSuccess
        )
    }
