/*
 * Lists the validation failures for the new password and its repeat field.
 */
package com.solvatec.feature.auth.change_password.internal.model

internal enum class PasswordError {
    PASSWORD_IS_SHORT,
    PASSWORDS_ARENT_EQUAL,
    PASSWORD_EMPTY,
    REPEAT_PASSWORD_EMPTY
}
