/*
 * Pure state transitions for the search screen. External messages from the screen change the query
 * or the refresh flag and ask for fetches, back navigation or completion. The internal message
 * delivers a fetch result, clears refreshing and stores the outcome as an Operation.
 */
package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toOperation

import io.github.quarito.keemun.core.Update

/**
 * OnRefresh fetches again with the stored query and takes the refreshing flag from swipeRefresh. A
 * click keeps the state and asks for a Complete effect with the chosen citizenship.
 */
internal val citizenshipSearchExternalUpdate =
    Update<CitizenshipSearchState, CitizenshipSearchExternalMsg, CitizenshipSearchEffect> { msg, state ->
        when (msg) {
            is CitizenshipSearchExternalMsg.OnBack -> {
                // Back leaves the state unchanged and only asks for the OnBack output event.
                state to setOf(CitizenshipSearchEffect.SendOutputEvent(CitizenshipSearchOutputEvent.OnBack))
            }

            is CitizenshipSearchExternalMsg.SearchQueryChanged -> state.copy(
                query = msg.query,
                searchOperation = when {
                    // A blank query such as "  " shows an empty list at once, yet a fetch for it
                    // still starts, and its result later replaces this value. Any other query
                    // shows loading until the fetch completes.
                    msg.query.isBlank() -> Operation.Success(emptyList())
                    else -> Operation.Preparing
                },
            ) to setOf(
                CitizenshipSearchEffect.FetchCitizenshipList(msg.query),
            )

            is CitizenshipSearchExternalMsg.OnRefresh -> state.copy(
                refreshing = msg.swipeRefresh,
            ) to setOf(
                CitizenshipSearchEffect.FetchCitizenshipList(state.query),
            )

            is CitizenshipSearchExternalMsg.OnCitizenshipClicked -> state to setOf(
                CitizenshipSearchEffect.Complete(
                    citizenship = msg.citizenship,
                ),
            )
        }
    }

/**
 * Every fetch result, success or failure, ends refreshing and replaces searchOperation, and it
 * starts no further effects.
 */
internal val citizenshipSearchInternalUpdate =
    Update<CitizenshipSearchState, CitizenshipSearchInternalMsg, CitizenshipSearchEffect> { msg, state ->
        when (msg) {
            is CitizenshipSearchInternalMsg.CompletedFetchEmployees -> state.copy(
                refreshing = false,
                searchOperation = msg.response.toOperation(),
            ) to setOf()
        }
    }
