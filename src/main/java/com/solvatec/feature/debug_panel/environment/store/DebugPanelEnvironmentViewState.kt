/*
 * Maps DebugPanelState to EnvironmentViewState, turning each environment into a DisplayElement of
 * its name and base URLs and marking it checked or unchecked against the selected environment.
 */
package com.solvatec.feature.debug_panel.environment.store

import com.solvatec.feature.debug_panel.main.store.DebugPanelState
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

/**
 * List order is kept, so environments appear as stored.
 */
internal fun environmentStateTransform(): StateTransform<DebugPanelState, EnvironmentViewState> =
    StateTransform { state ->
        EnvironmentViewState(
            environments = state.environments.list
                .map { environment ->
                    DisplayElement(environment.name, environment.baseUrls)
                }
                .map { element ->
                    if (element.element == state.selectedEnvironment) {
                        // The test is plain equality, so every matching entry is checked; if none
                        // match, all entries stay unchecked.
                        Checkable.Checked(element)
                    } else {
                        Checkable.Unchecked(element)
                    }
                },
        )
    }
