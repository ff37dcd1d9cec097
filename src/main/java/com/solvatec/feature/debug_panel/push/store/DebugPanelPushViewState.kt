/*
 * Builds the push screen's view state from the debug panel state, turning the enabled flag into a
 * localized on/off label through the resource manager.
 */
package com.solvatec.feature.debug_panel.push.store

import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.main.store.DebugPanelState
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

internal fun pushNotificationStateTransform(
    resourceManager: ResourceManager,
) = object : StateTransform<DebugPanelState, PushNotificationViewState> {
    // Rebuilt from the whole state on each call; a null Firebase token shows as "-" instead of an
    // empty string.
    override suspend fun invoke(state: DebugPanelState) = PushNotificationViewState(
        pushNotificationDisplayed = resourceManager.string(
            resId = if (state.pushNotification.isEnabled) R.string.debug_panel_on else R.string.debug_panel_off,
        ),
        firebase = PushNotificationViewState.Firebase(
            token = state.pushNotification.firebasePushToken ?: "-",
        ),
    )
}
