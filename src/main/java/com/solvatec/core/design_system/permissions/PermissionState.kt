/*
 * Request stages PermissionHandlerHost branches on; HideRationale carries the user's rationale
 * choice.
 */
package com.solvatec.core.design_system.permissions

sealed class PermissionState {
    object Deny : PermissionState()

    object Handle : PermissionState()

    data class HideRationale(
        val permissionAction: PermissionAction
    ) : PermissionState()

    enum class PermissionAction {
        Request,
        Dismiss
    }
}
