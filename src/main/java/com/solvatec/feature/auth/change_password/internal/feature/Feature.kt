/*
 * Builds the store setup. Start keeps a restored state, or else begins with no errors, and issues
 * no effects. Update sends external and internal messages to their own updaters and throws on any
 * other message type. The single effect handler runs the effects.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun featureParams(
    effectHandler: EffectHandler<in ChangePasswordEffect, out InternalChangePasswordMsg>,
): StoreParams<ChangePasswordState, ChangePasswordMsg, ChangePasswordEffect> = StoreParams(
    start = Start { (it ?: ChangePasswordState(null, null)) to emptySet() },
    update = Update { msg, state ->
        when (msg) {
            is ExternalChangePasswordMsg -> externalUpdater(msg, state)
            is InternalChangePasswordMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
