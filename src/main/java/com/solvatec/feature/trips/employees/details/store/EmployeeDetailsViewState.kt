/*
 * Screen states built from the employee details store: a loading placeholder, a single network
 * failure, or resolved display strings in which every field except name may be null.
 */
package com.solvatec.feature.trips.employees.details.store

import androidx.compose.runtime.Stable
import com.solvatec.core.presentation.NetworkFailure

@Stable
sealed class EmployeeDetailsViewState {

    data object Preparing : EmployeeDetailsViewState()

    @Stable
    data class Failure(val error: NetworkFailure) : EmployeeDetailsViewState()

    @Stable
    data class Content(
        val name: String,
        val department: String?,
        val document: String?,
        val project: String?,
        val company: String?,
    ) : EmployeeDetailsViewState()
}
