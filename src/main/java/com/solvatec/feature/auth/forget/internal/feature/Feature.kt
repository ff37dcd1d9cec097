/*
 * Builds the store configuration for the forgot-password screen. Start reuses a given state or
 * creates a default one, with no startup effects. Update routes each message by its sealed family
 * to externalUpdater or internalUpdater.
 */
package com.solvatec.feature.auth.forget.internal.feature

import com.solvatec.feature.auth.model.EmailError
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.store.StoreParams

internal fun featureParams(
    effectHandler: EffectHandler<ForgotEffect, ForgotInternalMsg>
) = StoreParams<ForgotState, ForgotPasswordMsg, ForgotEffect>(
    start = { state ->
        (state ?: ForgotState(false, EmailError.NONE, null)) to emptySet()
    },
    update = { msg, state ->
        when (msg) {
            is ForgotExternalMsg -> externalUpdater(msg, state)
            is ForgotInternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)
