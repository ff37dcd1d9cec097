/*
 * Carries out the effects produced by the auth updaters: output events, the privacy-link callback
 * and analytics logging go straight to the injected functions, and only the auth request feeds a
 * message back into the store.
 */
package com.solvatec.feature.auth.main.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.auth.responses.AuthResponse

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either

internal fun authEffectHandler(
    output: (AuthOutputEvent) -> Unit,
    onOpenPrivacyLink: () -> Unit,
    onLogin: (String, String) -> Either<NetworkResponseFailure, AuthResponse>,
    analyticService: AnalyticsService,
): EffectHandler<AuthEffect, AuthInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is AuthEffect.SendOutputEvent -> output(effect.value)
        is AuthEffect.OpenPrivacyLink -> onOpenPrivacyLink()
        is AuthEffect.AuthRequest -> dispatch(AuthInternalMsg.AuthResponseCompleted(onLogin(effect.login, effect.password)))
        is AuthEffect.SendAnalyticEvent -> analyticService.log(effect.event)
    }
}
