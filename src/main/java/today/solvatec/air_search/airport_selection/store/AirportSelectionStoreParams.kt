/*
 * Configures the airport selection screen's store in a message-update-effect loop: a start
 * function gives the initial state and effects, two pure update functions turn each message into a
 * new state plus effects, and an effect handler performs them. On start, history is requested. A
 * failed or empty history result triggers an autocomplete with an empty query. Query changes mark
 * autocomplete as preparing and request suggestions, whose results return as internal messages.
 * Close and Select send output events through the handler's callback and leave the state
 * unchanged.
 */
package today.solvatec.air_search.airport_selection.store

import com.solvatec.core.network.NetworkService
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.toOperation
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.either.take
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicLong
import today.solvatec.air_search.common.entity.PlaceType
import today.solvatec.air_search.common.network.AirSearchEndpoint
import today.solvatec.air_search.common.network.response.AutoCompleteResponseItem

/**
 * Every message must be external or internal; anything else throws in update. Start emits
 * GetHistory even when a saved state is reused, so history is always fetched again.
 */
internal fun airportSelectionStoreParams(
    type: PlaceType,
    id: String,
    effectHandler: EffectHandler<AirportSelectionEffect, AirportSelectionInternalMsg>,
): StoreParams<AirportSelectionState, AirportSelectionMsg, AirportSelectionEffect> {
    return StoreParams(
        start = { previousState ->
            // A previously saved state is reused; otherwise a fresh one is created
            val state = previousState ?: AirportSelectionState(
                query = null,
                type = type,
                id = id,
            )
            state to setOf(
                AirportSelectionEffect.GetHistory,
            )
        },
        update = { msg, state ->
            when (msg) {
                is AirportSelectionExternalMsg -> airportSelectionExternalUpdate(msg, state)
                is AirportSelectionInternalMsg -> airportSelectionInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(
            effectHandler,
        ),
    )
}

/**
 * ChangeQuery sets autocomplete to Preparing at once, so loading shows before the request returns.
 */
val airportSelectionExternalUpdate: Update<AirportSelectionState, AirportSelectionExternalMsg, AirportSelectionEffect> =
    Update { msg, state ->
        when (msg) {
            is AirportSelectionExternalMsg.ChangeQuery -> state.copy(
                query = msg.query,
                autocompleteOperation = Operation.Preparing,
            ) to setOf(
                AirportSelectionEffect.GetAutoComplete(query = msg.query),
            )
            // Reload retries only what failed. For example, failed history with a successful
            // autocomplete resets history to preparing and emits only GetHistory. A failed
            // autocomplete is retried only when a query exists. With nothing failed, state is
            // unchanged and no effects are emitted.
            AirportSelectionExternalMsg.Reload -> state.copy(
                historyItems = if (state.historyItems.isFailure) Operation.preparing() else state.historyItems,
            ) to setOfNotNull(
                state.query?.let { query ->
                    AirportSelectionEffect.GetAutoComplete(query).takeIf { state.autocompleteOperation?.isFailure == true }
                },
                AirportSelectionEffect.GetHistory.takeIf { state.historyItems.isFailure },
            )
            // Select tags the chosen place with this screen's id and place type, so the receiver
            // knows which route slot to fill.
            AirportSelectionExternalMsg.Close -> state to setOf(
                AirportSelectionEffect.SendOutputEvent(AirportSelectionOutput.Close),
            )
            is AirportSelectionExternalMsg.Select -> state to setOf(
                AirportSelectionEffect.SendOutputEvent(
                    AirportSelectionOutput.PlaceSelected(
                        place = msg.place,
                        routeId = state.id,
                        placeType = state.type,
                    ),
                )
            )
        }
    }

/**
 * CompletedAutocomplete splits one Either result. Mapping success to Unit keeps only the status,
 * and mapping failure to an empty list clears the items. In CompletedHistory, failure maps to
 * null, so a failure and an empty list both trigger the empty-query autocomplete.
 */
val airportSelectionInternalUpdate: Update<AirportSelectionState, AirportSelectionInternalMsg, AirportSelectionEffect> =
    Update { msg, state ->
        when (msg) {
            is AirportSelectionInternalMsg.CompletedAutocomplete -> state.copy(
                autocompleteOperation = msg.response.mapRight { Unit }.toOperation(),
                autocompleteItems  = msg.response.mapLeft { emptyList<AutoCompleteResponseItem>() }.take(),
            ) to emptySet()
            is AirportSelectionInternalMsg.CompletedHistory -> state.copy(
                historyItems = msg.response.toOperation(),
            ) to setOfNotNull(
                // Without any history, fall back to an empty-query autocomplete
                AirportSelectionEffect.GetAutoComplete(query = "")
                    .takeIf { msg.response.mapLeft { null }.take().isNullOrEmpty() }
            )
        }
    }

/**
 * The counter belongs to this handler instance and is shared by all of its autocomplete requests.
 */
fun airportSelectionEffectHandler(
    networkService: NetworkService,
    onOutput: (event: AirportSelectionOutput) -> Unit,
): EffectHandler<AirportSelectionEffect, AirportSelectionInternalMsg> =
    object : EffectHandler<AirportSelectionEffect, AirportSelectionInternalMsg> {
        // Numbers autocomplete requests so that only the most recent one reports back
        private val autocompleteRequestCounter = AtomicLong()

        override suspend fun invoke(
            scope: CoroutineScope,
            effect: AirportSelectionEffect,
            dispatch: Dispatch<AirportSelectionInternalMsg>,
        ) {
            when (effect) {
                // History results are always dispatched and have no staleness check.
                AirportSelectionEffect.GetHistory -> dispatch(
                    AirportSelectionInternalMsg.CompletedHistory(networkService.request(AirSearchEndpoint.history()))
                )
                is AirportSelectionEffect.GetAutoComplete -> {
                    // The number is taken before the request starts. For example, "Lo" gets 1 and
                    // "Lon" gets 2. If request 1 finishes after request 2 has started, the counter
                    // already reads 2, so result 1 is dropped.
                    val requestNumber = autocompleteRequestCounter.incrementAndGet()
                    val completed = AirportSelectionInternalMsg.CompletedAutocomplete(
                        networkService.request(AirSearchEndpoint.autoComplete(effect.query))
                    )
                    // The counter is read again only after the request finishes, so a newer
                    // request started in the meantime makes this result stale.
                    if (requestNumber == autocompleteRequestCounter.get()) {
                        dispatch(completed)
                    }
                }
                is AirportSelectionEffect.SendOutputEvent -> onOutput(effect.event)
            }
        }
    }
