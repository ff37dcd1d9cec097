/*
 * Messages sent into the change-password store from outside. Validate stores the error that later
 * gates ChangePassword, and Refresh clears both errors.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import com.solvatec.feature.auth.common.AuthAnalyticEvent

sealed class ExternalChangePasswordMsg : ChangePasswordMsg {
    object Refresh : ExternalChangePasswordMsg()
    data class Validate(val newPassword: String, val newPasswordRepeat: String) : ExternalChangePasswordMsg()
    data class ChangePassword(val newPassword: String, val newPasswordRepeat: String) : ExternalChangePasswordMsg()
    data class ProcessAnalyticEvent(val event: AuthAnalyticEvent.ChangePassword) : ExternalChangePasswordMsg()
}
