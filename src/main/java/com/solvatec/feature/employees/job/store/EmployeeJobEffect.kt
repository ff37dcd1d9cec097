/*
 * Side effects the job store asks for: logging an analytics event or passing an output event
 * outside the screen.
 */
package com.solvatec.feature.employees.job.store

import com.solvatec.feature.employees.common.EmployeesAnalytics

sealed class EmployeeJobEffect {
    data class SendAnalytics(val event: EmployeesAnalytics.EmployeeJob) : EmployeeJobEffect()
    data class SendOutputEvent(val event: EmployeeJobOutputEvent) : EmployeeJobEffect()
}
