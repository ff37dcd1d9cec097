/*
 * Outcome that handlePermissions resumes its caller with.
 */
package com.solvatec.core.design_system.permissions

enum class PermissionHandlerResult {
    GRANTED,
    DENIED,
    DENIED_NEXT_RATIONALE,
}
