/*
 * Sealed set of two outgoing events, completion with a CompanyModel list or going back, so a when
 * over them can be exhaustive.
 */
package com.solvatec.feature.employees.job.store

import com.solvatec.feature.employees.details.store.CompanyModel

sealed class EmployeeJobOutputEvent {
    data class OnComplete(
        val companies: List<CompanyModel>,
    ) : EmployeeJobOutputEvent()
    data object OnBack : EmployeeJobOutputEvent()
}
