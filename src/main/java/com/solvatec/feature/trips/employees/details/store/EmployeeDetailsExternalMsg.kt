/*
 * Two stateless singleton messages, Refresh and Close, that are also EmployeeDetailsMsg values.
 */
package com.solvatec.feature.trips.employees.details.store

import androidx.compose.runtime.Stable

@Stable
sealed class EmployeeDetailsExternalMsg: EmployeeDetailsMsg {
    @Stable
    data object Refresh: EmployeeDetailsExternalMsg()

    @Stable
    data object Close: EmployeeDetailsExternalMsg()
}
