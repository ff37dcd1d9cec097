/*
 * Public events the feature emits outward; the single one asks to open auth, with a bottom-sheet
 * flag.
 */
package com.solvatec.feature.auth.change_password.internal.feature

sealed class ChangePasswordOutputEvent {
    data class OpenAuth(val openBottomSheet: Boolean) : ChangePasswordOutputEvent()
}
