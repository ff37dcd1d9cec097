/*
 * Builds the analytics events for the expense detail screen. Each event's `input` getter turns its
 * properties into an event name and a parameter map. Two private extensions in the class convert a
 * report status and a date-time into strings for those parameters.
 */
package com.solvatec.feature.expense_detail.common.analytics

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.format

sealed class ExpenseDetailAnalyticEvent : AnalyticEvent {

    data class DetailSavePressed(
        val id: Long,
        val status: ExpenseReportPartResponse.Status,
        val date: LocalDateTime?,
    ) : ExpenseDetailAnalyticEvent()

    /**
     * `listOfNotNull` drops the date pair when `date` is null. In that case the map holds only the
     * "id" and "status_delivery_to_1c" keys, so no null value is ever sent.
     */
    override val input: EventInput
        get() = when (this) {
            is DetailSavePressed -> event(
                "expense_detail_save_pressed",
                listOfNotNull(
                    "id" to id,
                    "status_delivery_to_1c" to status.convertToAnalyticName(),
                    this.date?.let { "date" to it.analyticDateTimeStringify() },
                ).toMap(),
            )
        }

    /**
     * The `when` lists every `Status` constant and has no `else`, so a newly added constant will
     * not compile until it gets a name here.
     */
    private fun ExpenseReportPartResponse.Status.convertToAnalyticName(): String {
        return when (this) {
            ExpenseReportPartResponse.Status.CREATED -> "created"
            ExpenseReportPartResponse.Status.WAITING_SEND_TO_1C -> "waiting_send_to_1c"
            ExpenseReportPartResponse.Status.SEND_TO_1C -> "send_to_1c"
            ExpenseReportPartResponse.Status.ERROR_SEND_TO_1C -> "error_send_to 1c"
            ExpenseReportPartResponse.Status.WAITING_APPROVE -> "waiting_approve"
            ExpenseReportPartResponse.Status.APPROVED -> "approved"
            ExpenseReportPartResponse.Status.DECLINED -> "declined"
        }
    }

    /**
     * Formats with day-month-year first and then hours and minutes, so seconds and smaller units
     * never reach the event.
     */
    private fun LocalDateTime.analyticDateTimeStringify(): String {
        return this@analyticDateTimeStringify.format("dd-MM-yyyy HH:mm")
    }
}
