/*
 * Two events that bring in new data: a list of TagDto tags or an expense center project.
 */
package com.solvatec.feature.employees.report_data.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto

sealed class ReportDataInputEvent {
    data class UpdateTags(val tags: List<TagDto>) : ReportDataInputEvent()
    /**
     * The expense center is nullable, so null can be sent.
     */
    data class UpdateExpenseCenter(val expenseCenter: ProjectFull?) : ReportDataInputEvent()
}
