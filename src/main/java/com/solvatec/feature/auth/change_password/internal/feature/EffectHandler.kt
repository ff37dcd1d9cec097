/*
 * Runs the effects the change-password updaters request. It hands output events to the caller's
 * callback and logs analytics events. It also calls the auth service with the held token and the
 * new password, then feeds the result back as an internal message.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.auth.AuthSpec
import com.solvatec.core.network.specs.auth.bodyes.ChangePasswordBody
import io.github.quarito.keemun.core.EffectHandler

internal fun changePasswordEffectHandler(
    token: String,
    authService: AuthSpec,
    analyticService: AnalyticsService,
    output: (output: ChangePasswordOutputEvent) -> Unit,
): EffectHandler<ChangePasswordEffect, InternalChangePasswordMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is ChangePasswordEffect.SendOutputEvent -> output.invoke(effect.value)
        is ChangePasswordEffect.ChangePasswordRequest -> {
            // The response is wrapped as-is, success or failure; internalUpdater decides the error
            // state and whether to leave the screen.
            val completed = InternalChangePasswordMsg.ChangePasswordResponseComplited(
                response = authService.changePassword(ChangePasswordBody(token, effect.newPassword))
            )
            dispatch.invoke(completed)
        }

        is ChangePasswordEffect.SendAnalyticEvent -> analyticService.log(effect.event)
    }
}
