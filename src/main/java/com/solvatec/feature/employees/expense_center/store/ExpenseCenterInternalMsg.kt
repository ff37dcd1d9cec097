/*
 * Messages the store gets from its own effects. OnAccountProjectsFetched wraps each Operation
 * value emitted while account projects are observed.
 */
package com.solvatec.feature.employees.expense_center.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

sealed class ExpenseCenterInternalMsg : ExpenseCenterMsg {
    data class OnAccountProjectsFetched(val operation: Operation<NetworkFailure, List<ProjectFull>>) : ExpenseCenterInternalMsg()
}
