/*
 * Effects a store can request: emit an output event, log an analytics event, or start relaying
 * incoming input events back to it as messages.
 */
package com.solvatec.feature.employees.access_rights.store

import com.solvatec.feature.employees.common.EmployeesAnalytics

sealed class AccessRightsEffect {
    data class SendOutputEvent(val event: AccessRightsOutputEvent) : AccessRightsEffect()
    data class SendAnalytics(val event: EmployeesAnalytics.AccessRights) : AccessRightsEffect()
    data object ObserveInputEvents : AccessRightsEffect()
}
