package com.solvatec.feature.employees.report_data.store

import com.solvatec.feature.employees.common.EmployeesAnalytics

/**
 * Side effects requested by the report data store. ObserveInputEvents has no payload, so it is a
 * single object.
 */
internal sealed class ReportDataEffect {
    data class SendAnalyticEvent(val event: EmployeesAnalytics.ReportData) : ReportDataEffect()
    data class CheckEmployeeNumberDuplicates(val number: String) : ReportDataEffect()
    data object ObserveInputEvents : ReportDataEffect()
    data class SendOutputEvent(val event: ReportDataOutputEvent) : ReportDataEffect()
}
