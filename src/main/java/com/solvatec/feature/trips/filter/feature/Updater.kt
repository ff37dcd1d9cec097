/*
 * Two keemun Update functions map a message and the current FilterState to a new state plus a set
 * of effects. A query change stores the text and requests autocomplete, and the internal message
 * later replaces employees with the response. Apply and Cancel keep the state as it is and emit an
 * output event plus an analytics event.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.Update

/**
 * Внешний обновитель логики экрана
 */
internal val externalUpdater = Update<FilterState, FilterExternalMsg, FilterEffect> { msg, state ->
  when (msg) {
    is FilterExternalMsg.ChangeSearchQuery -> state.copy(searchQuery = msg.newQuery) to setOf(
      FilterEffect.FetchAutocomplete(msg.newQuery)
    )
    
    // Clears only the selection; employees and searchQuery stay, and no effect is sent.
    FilterExternalMsg.UncheckedAllEmployees -> state.copy(checkedEmployees = emptyList()) to emptySet()
    
    is FilterExternalMsg.ChangeEmployeeState -> {
      // Toggles by equality: with checked [A], toggling A gives [] and toggling B gives [A, B], so
      // duplicates never arise here.
      state.copy(
        checkedEmployees = if (state.checkedEmployees.contains(msg.employee)) {
          state.checkedEmployees - msg.employee
        } else {
          state.checkedEmployees + msg.employee
        }
      ) to emptySet()
    }
    
    // Passes the current checked list out as the result.
    FilterExternalMsg.Apply -> state to setOf(
      FilterEffect.SendOutputEvent(FilterOutputEvent.Apply(state.checkedEmployees)),
      FilterEffect.SendAnalyticEvent(AnalyticEvent.Trips.Filter.Applied),
    )
    
    FilterExternalMsg.Cancel -> state to setOf(
      FilterEffect.SendOutputEvent(FilterOutputEvent.Cancel),
      FilterEffect.SendAnalyticEvent(AnalyticEvent.Trips.Filter.Canceled),
    )
    
    is FilterExternalMsg.ProcessAnalyticEvent -> state to setOf(
      FilterEffect.SendAnalyticEvent(msg.event)
    )
  }
}

/**
 * Внутренний обновитель логики экрана
 */
internal val internalMsgUpdater = Update<FilterState, FilterInternalMsg, FilterEffect> { msg, state ->
  when (msg) {
    is FilterInternalMsg.CompletedFetchAutocomplete -> state.copy(
      employees = msg.response.fold({ emptyList() }, { it }),
      autocompleteOperation = msg.response.fold(
        { Operation.Failure(Unit) },
        { Operation.Success(Unit) },
      ),
    ) to emptySet()
  }
}
