package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.specs.employees.types.Sex
import kotlinx.datetime.LocalDate

/**
 * Messages originating from user actions.
 */
sealed class EmployeePersonalExternalMsg : EmployeePersonalMsg {
    /** User requested to navigate back. */
    data object OnBack : EmployeePersonalExternalMsg()

    /** User selected a new sex value. */
    data class OnSexChanged(val sex: Sex) : EmployeePersonalExternalMsg()

    /** User selected a new birth date value. */
    data class OnBirthDateChanged(val birthDate: LocalDate) : EmployeePersonalExternalMsg()

    /** User requested to change the citizenship. */
    data object OnCitizenship : EmployeePersonalExternalMsg()

    /** User requested to complete. */
    data object OnComplete : EmployeePersonalExternalMsg()
}
