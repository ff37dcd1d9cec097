/*
 * Sealed internal message family that is also an EmployeePersonalMsg, holding one citizenship
 * update.
 */
package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.common.dto.Citizenship

sealed class EmployeePersonalInternalMsg : EmployeePersonalMsg {
    data class UpdateCitizenship(val citizenship: Citizenship) : EmployeePersonalInternalMsg()
}
