/*
 * Defines the report-data store's side effects and the handler that runs them. ObserveInputEvents
 * turns each external input event into an internal message. SendOutputEvent and SendAnalyticEvent
 * forward to the output callback and the analytics service. CheckEmployeeNumberDuplicates asks the
 * employees spec whether the number exists for this employee and dispatches the result.
 */
package com.solvatec.feature.employees.report_data.store

import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.employees.EmployeesSpec
import com.solvatec.core.network.specs.employees.requests.EmployeeNumExistsRequest
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

sealed class ReportDataEffect {
    data class SendAnalyticEvent(val event: EmployeesAnalytics.ReportData) : ReportDataEffect()
    data class CheckEmployeeNumberDuplicates(val number: String) : ReportDataEffect()
    data object ObserveInputEvents : ReportDataEffect()
    data class SendOutputEvent(val event: ReportDataOutputEvent) : ReportDataEffect()
}

fun reportDataEffectHandler(
    employeesSpec: EmployeesSpec,
    employeeId: Long,
    analyticsService: AnalyticsService,
    input: Flow<ReportDataInputEvent>,
    output: (ReportDataOutputEvent) -> Unit,
): EffectHandler<ReportDataEffect, ReportDataInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // Suspends until the input flow completes, dispatching each mapped event in order.
        ReportDataEffect.ObserveInputEvents -> input.map { it.toMsg() }.collect { dispatch(it) }
        is ReportDataEffect.SendOutputEvent -> output(effect.event)
        is ReportDataEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
        is ReportDataEffect.CheckEmployeeNumberDuplicates -> employeesSpec
            .numberExists(
                EmployeeNumExistsRequest(
                    employeeId,
                    effect.number,
                ),
            )
            .let { ReportDataInternalMsg.EmployeeNumberDuplicatesChecked(it) }
            .let { dispatch(it) }
    }
}

/**
 * The when covers both input event kinds and copies each payload into the matching internal
 * message.
 */
private fun ReportDataInputEvent.toMsg() = when (this) {
    is ReportDataInputEvent.UpdateTags -> ReportDataInternalMsg.UpdateTags(tags)
    is ReportDataInputEvent.UpdateExpenseCenter -> ReportDataInternalMsg.UpdateExpenseCenter(expenseCenter)
}
