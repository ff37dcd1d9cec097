/*
 * Builds the store parameters for the air search screen. The start step either reuses an existing
 * state or builds a fresh one from optional initial values. In both cases it then asks for the
 * input observation and service info effects. Messages are split by kind between the external and
 * internal updates. The single given effect handler answers effects with internal messages.
 */
package today.solvatec.air_search.search.store

import com.solvatec.core.entities.search.SearchInitialValues
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import stg.std.types.wrapIdentifiable
import today.solvatec.air_search.common.entity.Place

fun searchStoreParams(
    init: SearchInitialValues.Air?,
    effectHandler: EffectHandler<in SearchEffect, out SearchInternalMsg>,
): StoreParams<SearchState, SearchMsg, SearchEffect> {
    val start = Start<SearchState, SearchEffect> { initState ->
        val state = when (initState) {
            // With no existing state, each initial route becomes one identifiable route; without
            // initial routes, a single empty route is used instead.
            null -> {
                val routes = init?.routes
                SearchState(
                    routes = when {
                        init != null && routes != null -> routes.map { route ->
                            SearchState.Route(
                                departure = route.departure.toPlace(),
                                arrival = route.arrival.toPlace(),
                            ).wrapIdentifiable()
                        }

                        else -> listOf(
                            SearchState.Route().wrapIdentifiable(),
                        )
                    },
                    isComplexRoute = when {
                        // More than one initial route marks the search as complex: two routes give
                        // true, while one route or no initial values give false.
                        init != null && routes != null -> routes.size > 1
                        else -> false
                    },
                )
            }

            else -> initState
        }
        state to setOf(SearchEffect.ObserveInput, SearchEffect.GetServiceInfo)
    }

    val externalUpdate = searchExternalUpdate
    val internalUpdate = searchInternalUpdate
    // Routes each message to the update that handles its kind
    val update = Update<SearchState, SearchMsg, SearchEffect> { msg, currentState ->
        when (msg) {
            is SearchExternalMsg -> externalUpdate.invoke(msg, currentState)
            is SearchInternalMsg -> internalUpdate.invoke(msg, currentState)
            else -> error("Unknown type $msg")
        }
    }

    return StoreParams(
        start = start,
        update = update,
        effectHandler = setOf(effectHandler),
    )
}

/**
 * The place name joins the city with its code in parentheses, so a code and a city yield "City
 * (CODE)".
 */
private fun SearchInitialValues.OldAir.AirportInfo.toPlace() =
    Place(
        code = code,
        name = "$city ($code)",
    )
