/*
 * Holds the serializable state of the report data store: the edited employee number, expense
 * center and tags, next to a record of what they held at the start.
 */
package com.solvatec.feature.employees.report_data.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.employees.common.EmployeesAnalytics
import kotlinx.serialization.Serializable

/**
 * The starting tags and expense center are kept only as hash codes rather than as copies, while
 * the starting employee number is kept as the string itself.
 */
@Serializable
data class ReportDataState(
    val detailsType: EmployeesAnalytics.DetailsType,
    val haveToCheckNumberDuplicate: Boolean,
    val numberDuplicateExistsOperation: Operation<NetworkFailure, Boolean>,
    val initialExpenseCenterHashCode: Int,
    val initialEmployeeNumber: String,
    val initialTagsHashcode: Int,
    val employeeNumber: String,
    val expenseCenter: ProjectFull?,
    val tags: List<TagDto>,
)
