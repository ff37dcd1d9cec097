/*
 * Serializable report state holding tags, an employee number, an optional expense-center project
 * and an optional title-and-description error tied to that number.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import kotlinx.serialization.Serializable

@Serializable
data class ReportData(
    val tags: List<TagDto>,
    val employeeNumber: String,
    val expenseCenter: ProjectFull?,
    val employeeNumberError: EmployeeNumberError?,
) {
    @Serializable
    data class EmployeeNumberError(
        val title: String,
        val description: String,
    )
}
