package com.solvatec.feature.trips.air_add_service.set_message.store

import io.github.quarito.keemun.core.StateTransform

/**
 * Passes the stored text into the view state unchanged.
 */
fun settingAirMessageStateTransform(): StateTransform<SettingAirMessageState, SettingAirMessageViewState> =
    StateTransform { state ->
        SettingAirMessageViewState(state.data)
    }

/**
 * The screen shows the stored text as its top bar title.
 */
data class SettingAirMessageViewState(
    val title: String,
)
