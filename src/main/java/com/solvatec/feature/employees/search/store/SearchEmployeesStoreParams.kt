/*
 * Builds the store parameters for employee search from a start function, an update that dispatches
 * messages, and one effect handler. On start, the store gets a fresh state on the first page and
 * four effects. Three of them begin observing input, account rights and employees, and the fourth
 * fetches the first page. Every later message goes to the external or the internal updater, chosen
 * by its type.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun searchEmployeesStoreParams(
    accountRights: AccountResponse.Rights.EditEmployee?,
    effectHandler: EffectHandler<SearchEmployeesEffect, SearchEmployeesInternalMsg>,
): StoreParams<SearchEmployeesState, SearchEmployeesMsg, SearchEmployeesEffect> {
    // Query and filter are carried over from a restored state, if any.
    val start = Start<SearchEmployeesState, SearchEmployeesEffect> { previousState ->
        val initialState = SearchEmployeesState(
            singleOrEmptyList = true,
            page = SearchEmployeesState.INITIAL_PAGE,
            rights = accountRights,
            queryChanged = false,
            searchQuery = previousState?.searchQuery ?: "",
            availableEmployeesCount = 0,
            refreshing = false,
            filter = previousState?.filter,
            loadedEmployees = emptyList(),
            searchOperation = Operation.Preparing,
        )
        // The fetch takes its arguments from initialState, so a restored screen requests page one
        // of the same search; for example, query "ann" gives FetchEmployees("ann", 1, filter).
        initialState to setOf(
            SearchEmployeesEffect.ObserveInputEvent,
            SearchEmployeesEffect.ObserveAccountRights,
            SearchEmployeesEffect.ObserveEmployees,
            SearchEmployeesEffect.FetchEmployees(initialState.searchQuery, initialState.page, initialState.filter),
        )
    }
    val externalUpdate = searchEmployeesExternalUpdater
    val internalUpdate = searchEmployeesInternalUpdater
    // Routes each message to the updater for its kind.
    val update = Update<SearchEmployeesState, SearchEmployeesMsg, SearchEmployeesEffect> { msg, state ->
        when (msg) {
            is SearchEmployeesExternalMsg -> externalUpdate.invoke(msg, state)
            is SearchEmployeesInternalMsg -> internalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    }
    // Only the caller's effect handler is registered. It reports back with internal messages,
    // which the update routes to the internal updater.
    return StoreParams(
        start = start,
        update = update,
        effectHandlers = setOf(effectHandler),
    )
}
