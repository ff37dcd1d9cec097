/*
 * Builds the store setup for employee search. On start, a restored state is reused with only its
 * search operation reset to Preparing; otherwise a new state is built from the arguments. Either
 * way, two fetch effects are queued. Afterwards, every message goes to the external or internal
 * updater by type, and one supplied effect handler runs all effects.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun searchEmployeesFeatureParams(
    serviceId: Long,
    allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
    isReserved: Boolean,
    isFirstInTransfer: Boolean,
    previouslyAdded: List<Long>,
    effectHandler: EffectHandler<SearchEmployeesEffect, SearchEmployeesInternalMsg>
): StoreParams<SearchEmployeesState, SearchEmployeesMsg, SearchEmployeesEffect> = StoreParams(
    start = Start { previousState ->
        val state = previousState?.copy(searchOperation = Operation.Preparing) ?: SearchEmployeesState(
            serviceId,
            allowedDocuments,
            emptyList(),
            "",
            Operation.Preparing,
            null,
            previouslyAdded,
            null,
            isReserved,
            isFirstInTransfer,
            null,
            null
        )
        // The employee fetch uses the state's query, so a restored search repeats the last query.
        // The item fetch uses the serviceId argument, not the state's.
        val effects: Set<SearchEmployeesEffect> = setOf(
            SearchEmployeesEffect.FetchEmployee(name = state.searchQuery),
            SearchEmployeesEffect.FetchItem(id = serviceId),
        )
        state to effects
    },
    update = Update { msg, state ->
        when (msg) {
            is SearchEmployeesExternalMsg -> externalUpdater.invoke(msg, state)
            is SearchEmployeesInternalMsg -> internalUpdater.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
