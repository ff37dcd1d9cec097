/*
 * Messages sent into the store from outside the effect loop. featureParams routes them to
 * externalUpdater, whereas the reset request's result arrives separately as ForgotInternalMsg.
 */
package com.solvatec.feature.auth.forget.internal.feature

import com.solvatec.feature.auth.common.AuthAnalyticEvent

internal sealed class ForgotExternalMsg : ForgotPasswordMsg {
    object Refresh : ForgotExternalMsg()
    object Close : ForgotExternalMsg()
    data class Validate(val email: String) : ForgotExternalMsg()
    data class GetLink(val email: String) : ForgotExternalMsg()
    object IsClear : ForgotExternalMsg()
    data class ProcessAnalyticEvent(val event: AuthAnalyticEvent.RemindPassword) : ForgotExternalMsg()
}
