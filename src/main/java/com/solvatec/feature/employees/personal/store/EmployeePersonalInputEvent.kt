/*
 * Defines the single input event type, carrying a Citizenship to apply.
 */
package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.common.dto.Citizenship

sealed class EmployeePersonalInputEvent {
    data class ApplyCitizenship(val citizenship: Citizenship) : EmployeePersonalInputEvent()
}
