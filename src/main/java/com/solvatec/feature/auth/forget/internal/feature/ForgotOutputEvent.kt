/*
 * Events the feature emits to its host, delivered through forgotPasswordEffectHandler's output
 * callback.
 */
package com.solvatec.feature.auth.forget.internal.feature

sealed class ForgotOutputEvent {
    object Close : ForgotOutputEvent()
    object OpenAuth : ForgotOutputEvent()
}
