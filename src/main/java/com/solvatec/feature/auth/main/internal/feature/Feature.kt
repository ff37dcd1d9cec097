/*
 * Builds the auth store's parameters: a start step that reuses any previous state or creates an
 * empty one, an update that routes each message to the external or internal updater, and the
 * single effect handler.
 */
package com.solvatec.feature.auth.main.internal.feature

import com.solvatec.feature.auth.model.EmailError

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun featureParams(
    authEffectHandler: EffectHandler<AuthEffect, AuthInternalMsg>,
    changePasswordErrorInit: Boolean,
): StoreParams<AuthState, Msg, AuthEffect> = StoreParams(
    start = Start { previousState: AuthState? ->
        (previousState ?: AuthState(
            login = "",
            password = "",
            passwordError = false,
            emailError = EmailError.NONE,
            authOperation = null,
            isChangePasswordError = changePasswordErrorInit,
        )) to emptySet()
    },
    update = Update { msg: Msg, state: AuthState ->
        when (msg) {
            is AuthExternalMsg -> authExternalUpdater(msg, state)
            is AuthInternalMsg -> authInternalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(authEffectHandler),
)
