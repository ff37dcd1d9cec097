/*
 * Builds store parameters around a pass-through update and registers the caller's effect handler
 * as the only one.
 */
package com.solvatec.feature.trips.air_add_service.set_message.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Whatever message arrives, returns the same state and no effects.
 */
val settingAirMessageUpdate: Update<SettingAirMessageState, SettingAirMessageMsg, SettingAirMessageEffect> = Update { _, state ->
    state to emptySet()
}

fun settingAirMessageStoreParams(
    effectHandler: EffectHandler<SettingAirMessageEffect, SettingAirMessageMsg>
): StoreParams<SettingAirMessageState, SettingAirMessageMsg, SettingAirMessageEffect> {
    // A null incoming state starts the store with empty data, and start emits no effects.
    return StoreParams(
        start = Start { (it ?: SettingAirMessageState("")) to emptySet() },
        update = settingAirMessageUpdate,
        effectHandlers = setOf(effectHandler),
    )
}

/**
 * The returned handler ignores both of its arguments and does nothing.
 */
fun settingAirMessageEffectHandler(): EffectHandler<SettingAirMessageEffect, SettingAirMessageMsg> {
    return EffectHandler { _, _ ->

    }
}
