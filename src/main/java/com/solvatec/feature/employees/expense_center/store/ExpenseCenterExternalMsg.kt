/*
 * Messages from the screen into the store: query edits, retry with a swipeRefresh flag, reset,
 * choosing a project, going back and completing.
 */
package com.solvatec.feature.employees.expense_center.store

import com.solvatec.core.network.specs.projects.ProjectFull

sealed class ExpenseCenterExternalMsg : ExpenseCenterMsg {
    data class OnQueryChange(val value: String) : ExpenseCenterExternalMsg()

    data class OnRetry(val swipeRefresh: Boolean) : ExpenseCenterExternalMsg()

    data object OnReset: ExpenseCenterExternalMsg()

    data class OnProjectSelected(val project: ProjectFull): ExpenseCenterExternalMsg()

    data object OnBack: ExpenseCenterExternalMsg()

    data object OnComplete: ExpenseCenterExternalMsg()
}
