/*
 * Sealed output events: two data-free signals plus OnComplete, which bundles citizenship, sex and
 * birth date.
 */
package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex

import kotlinx.datetime.LocalDate

sealed class EmployeePersonalOutputEvent {
    data object OnBack : EmployeePersonalOutputEvent()
    data object OnCitizenship : EmployeePersonalOutputEvent()
    /**
     * All three fields are non-null, so every value must exist to build it.
     */
    data class OnComplete(
        val citizenship: Citizenship,
        val sex: Sex,
        val birthDate: LocalDate,
    ) : EmployeePersonalOutputEvent()
}
