/*
 * Builds the autocomplete filter store and its effect handler. Start keeps a previous state or
 * seeds one with the search type and an empty query. In both cases it requests ObserveValues.
 * External messages from the user and internal messages carrying fetched data go to separate
 * reducers. The handler collects the filter flow, feeds each value back as an internal message,
 * and forwards output events to the caller.
 */
package today.solvatec.air_search.filter.autocomlete.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.success

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import kotlinx.coroutines.flow.Flow

import today.solvatec.air_search.common.AirSearchStore
import today.solvatec.air_search.common.check
import today.solvatec.air_search.common.entity.SearchType

/**
 * Messages that are neither external nor internal throw. A restored state keeps its query and
 * selection, but still starts observing values.
 */
fun autocompleteStoreParams(
    effectHandler: EffectHandler<AutocompleteEffect, AutocompleteInternalMsg>,
    type: SearchType,
) = StoreParams<AutocompleteState, AutocompleteMsg, AutocompleteEffect>(
    Start { previous ->
        (previous ?: AutocompleteState(
            searchType = type,
            query = "",
        )) to setOf(AutocompleteEffect.ObserveValues)
    },
    { msg, state ->
        when (msg) {
            is AutocompleteExternalMsg -> autocompleteExternalUpdate(msg, state)
            is AutocompleteInternalMsg -> autocompleteInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    setOf(effectHandler)
)

/**
 * Reducer for user actions. Only Apply and Close produce effects; the other cases change state
 * alone.
 */
val autocompleteExternalUpdate = Update<AutocompleteState, AutocompleteExternalMsg, AutocompleteEffect> { msg, state ->
    when (msg) {
        // Apply leaves state untouched and sends the current selection, tagged with the search
        // type, to the caller.
        AutocompleteExternalMsg.Apply -> state to setOf(
            AutocompleteEffect.SendOutputEvent(
                AutocompleteOutputEvent.ApplyFilters(state.searchType, state.selected)
            )
        )

        is AutocompleteExternalMsg.ItemChecked -> state.copy(selected = state.selected.check(msg.item)) to emptySet()
        is AutocompleteExternalMsg.QuerySelected -> state.copy(query = msg.query) to emptySet()
        // Close only emits an event; closing is left to whoever receives the output.
        AutocompleteExternalMsg.Close -> state to setOf(AutocompleteEffect.SendOutputEvent(AutocompleteOutputEvent.Close))
        // Reset empties selected but keeps initialSelected. If anything was selected initially,
        // canSave therefore becomes true.
        AutocompleteExternalMsg.Reset -> state.copy(selected = emptyList()) to emptySet()
    }
}

/**
 * Runs for every value the observed flow emits. Each run overwrites selected with the stored
 * choices, dropping checks the user has not applied yet.
 */
val autocompleteInternalUpdate = Update<AutocompleteState, AutocompleteInternalMsg, AutocompleteEffect> { msg, state ->
    when (msg) {
        is AutocompleteInternalMsg.FetchedFilterValues -> {
            // The search type decides which fetched list becomes the items.
            val values = when (state.searchType) {
                is SearchType.AirLines -> msg.values.uniqueAirCompanies
                is SearchType.Route -> msg.values.uniqueRoutes
            }
            // Items already chosen for this search type start out selected
            val selected = values.filter { item -> item.id in state.searchType.currentSelected }
            // initialSelected equals selected here, so canSave is false until the user changes
            // something.
            state.copy(
                selected = selected,
                initialSelected = selected,
                items = Operation.success(values),
            ) to emptySet()
        }
    }
}

fun autocompleteEffectHandler(
    output: (AutocompleteOutputEvent) -> Unit,
    filterValues: Flow<AirSearchStore.Filter>
): EffectHandler<AutocompleteEffect, AutocompleteInternalMsg> = EffectHandler { _, effect, dispatch ->
    when (effect) {
        // collect suspends while the flow emits, dispatching one FetchedFilterValues per filter
        // value.
        AutocompleteEffect.ObserveValues -> filterValues.collect { filter ->
            dispatch(AutocompleteInternalMsg.FetchedFilterValues(filter.filterValues))
        }

        is AutocompleteEffect.SendOutputEvent -> output(effect.event)
    }
}
