/*
 * Holds the edited citizenship, birth date and sex together with their starting values, which
 * completion compares against to report which fields changed.
 */
package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.feature.employees.common.EmployeesAnalytics
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Birth date and sex may be null when no value was given; citizenship never is.
 */
@Serializable
data class EmployeePersonalState(
    val detailsType: EmployeesAnalytics.DetailsType,
    val citizenship: Citizenship,
    val birthDate: LocalDate?,
    val sex: Sex?,
    val initialCitizenship: Citizenship,
    val initialBirthDate: LocalDate?,
    val initialSex: Sex?,
)
