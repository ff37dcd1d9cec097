/*
 * Holds what the employee personal-data screen renders: the current birth date, citizenship and
 * sex, and whether the complete button is shown and enabled.
 */
package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex

import kotlinx.datetime.LocalDate

data class EmployeePersonalViewState(
    val birthDate: LocalDate?,
    val citizenship: Citizenship,
    val sex: Sex?,
    val completeButtonVisible: Boolean,
    val completeButtonEnabled: Boolean,
)
