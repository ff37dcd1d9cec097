/*
 * Sealed marker type for change-password messages; it declares no members of its own.
 */
package com.solvatec.feature.auth.change_password.internal.feature

internal sealed interface ChangePasswordMsg
