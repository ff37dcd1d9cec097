/*
 * Executes each ForgotEffect requested by the update logic. Output events go to the host callback,
 * and analytics events go to the analytics service. A reset request goes to the auth service, and
 * its result re-enters the store as an internal message.
 */
package com.solvatec.feature.auth.forget.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.auth.AuthSpec
import com.solvatec.core.network.specs.auth.bodyes.ForgotBody
import io.github.quarito.keemun.core.EffectHandler

internal fun forgotPasswordEffectHandler(
    output: (ForgotOutputEvent) -> Unit,
    authService: AuthSpec,
    analyticsService: AnalyticsService
): EffectHandler<ForgotEffect, ForgotInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // region - Out event
        is ForgotEffect.SendOutputEvent ->
            output(effect.value)

        // region - Request
        is ForgotEffect.ForgotRequest -> {
            // The whole Either, failure or success, is dispatched unchanged for internalUpdater to
            // interpret.
            authService.forgot(body = ForgotBody(email = effect.email))
                .also { dispatch(ForgotInternalMsg.ForgotResponseCompleted(it)) }
        }

        // region - Analytics
        is ForgotEffect.SendAnalyticEvent ->
            analyticsService.log(effect.event)
    }
}
