/*
 * Events emitted by the report-data flow: completion with the employee number, expense center and
 * tags, the current tag or expense-center selection, and going back.
 */
package com.solvatec.feature.employees.report_data.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto

sealed class ReportDataOutputEvent {
    data class OnComplete(
        val employeeNumber: String,
        val expenseCenter: ProjectFull?,
        val tags: List<TagDto>
    ) : ReportDataOutputEvent()

    /**
     * Only tag IDs are carried, as a set, so duplicate IDs collapse and order is not kept.
     */
    data class OnTags(val selectedTagIds: Set<Long>) : ReportDataOutputEvent()

    data class OnExpenseCenter(val selectedExpenseCenter: ProjectFull?) : ReportDataOutputEvent()

    data object OnBack : ReportDataOutputEvent()
}
