/*
 * Internal messages of the report-data store: loaded tags, a loaded or absent expense center, and
 * the result of an employee-number duplicate check.
 */
package com.solvatec.feature.employees.report_data.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import io.github.quarito.monadic.either.Either

sealed class ReportDataInternalMsg : ReportDataMsg {
    data class UpdateTags(val tags: List<TagDto>) : ReportDataInternalMsg()
    data class UpdateExpenseCenter(val expenseCenter: ProjectFull?) : ReportDataInternalMsg()
    /**
     * The Either holds either a network failure or a Boolean, and the handler decides what true
     * means.
     */
    data class EmployeeNumberDuplicatesChecked(
        val response: Either<NetworkResponseFailure, Boolean>
    ) : ReportDataInternalMsg()
}
