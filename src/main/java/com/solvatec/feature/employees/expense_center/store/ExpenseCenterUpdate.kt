/*
 * Turns user and fetch messages into a new state plus effects for the expense center screen. User
 * messages edit the query or selection, or emit back, complete and refresh effects. A fetch result
 * rebuilds both project lists, dropping archival projects and keeping visibleProjects in step with
 * the current query.
 */
package com.solvatec.feature.employees.expense_center.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toEmpty
import io.github.quarito.keemun.core.Update

val expenseCenterExternalUpdate: Update<ExpenseCenterState, ExpenseCenterExternalMsg, ExpenseCenterEffect> = Update { msg, state ->
    when (msg) {
        is ExpenseCenterExternalMsg.OnBack -> {
            val nextState = state
            val nextEffects = setOf(
                ExpenseCenterEffect.SendOutputEvent(ExpenseCenterOutputEvent.OnBack),
            )
            nextState to nextEffects
        }
        is ExpenseCenterExternalMsg.OnQueryChange -> {
            val query = msg.value
            // Matching ignores case and runs over allProjects, which already excludes archival
            // entries; an empty query matches every name, so clearing the search shows the whole
            // list again.
            val nextState = state.copy(
                query = query,
                visibleProjects = state.allProjects.filter { it.name.contains(query, true) },
            )
            val nextEffects = setOf<ExpenseCenterEffect>()
            nextState to nextEffects
        }
        is ExpenseCenterExternalMsg.OnProjectSelected -> {
            val nextState = state.copy(selectedProject = msg.project)
            val nextEffects = setOf<ExpenseCenterEffect>()
            nextState to nextEffects
        }
        is ExpenseCenterExternalMsg.OnReset -> {
            val nextState = state.copy(selectedProject = null)
            val nextEffects = setOf<ExpenseCenterEffect>()
            nextState to nextEffects
        }
        is ExpenseCenterExternalMsg.OnComplete -> {
            val nextState = state
            // The selection may be null here, for example after OnReset, and is passed on as is.
            val nextEffects = setOf(
                ExpenseCenterEffect.SendOutputEvent(ExpenseCenterOutputEvent.OnComplete(state.selectedProject))
            )
            nextState to nextEffects
        }
        is ExpenseCenterExternalMsg.OnRetry -> {
            // The flag records whether the refresh came from a swipe; the next fetch result clears
            // it unless still Preparing.
            val nextState = state.copy(swipeRefreshing = msg.swipeRefresh)
            val nextEffects = setOf(ExpenseCenterEffect.ForceUpdateAccountProjects)
            nextState to nextEffects
        }
    }
}

val expenseCenterInternalUpdate: Update<ExpenseCenterState, ExpenseCenterInternalMsg, ExpenseCenterEffect> = Update { msg, state ->
    when (msg) {
        is ExpenseCenterInternalMsg.OnAccountProjectsFetched -> {
            // swipeRefreshing stays true only while the fetch is still Preparing and a swipe was
            // already in progress: true plus Preparing keeps true, while any Success or Failure
            // sets it false. Preparing and Failure both empty the lists.
            val nextState = state.copy(
                swipeRefreshing = msg.operation is Operation.Preparing && state.swipeRefreshing,
                accountProjectsOperation = msg.operation.toEmpty(),
                allProjects = when (val operation = msg.operation) {
                    is Operation.Preparing -> emptyList()
                    is Operation.Failure -> emptyList()
                    is Operation.Success -> {
                        // allProjects keeps the unfiltered non-archival list so later query
                        // changes can refilter without a new fetch.
                        operation.value.filter { !it.isArchival }
                    }
                },
                visibleProjects = when (val operation = msg.operation) {
                    is Operation.Preparing -> emptyList()
                    is Operation.Failure -> emptyList()
                    is Operation.Success -> {
                        // The current query is applied here too, so after a fetch the list
                        // matches the search field.
                        operation.value.filter { !it.isArchival && it.name.contains(state.query, true) }
                    }
                },
            )
            val nextEffects = setOf<ExpenseCenterEffect>()
            nextState to nextEffects
        }
    }
}
