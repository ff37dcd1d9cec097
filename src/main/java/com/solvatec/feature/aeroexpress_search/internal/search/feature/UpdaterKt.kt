package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isSuccess
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.entities.PricingBody

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.either.take

import java.util.Locale

import stg.datetime.datetime.format
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Internal update function for updating the state of the `SearchState` based on `SearchInternalMsg`.
 * This function handles specific messages and produces corresponding effects.
 */
val internalUpdater: Update<SearchState, SearchInternalMsg, SearchEffect> = Update { msg, state ->
    when (msg) {
        // Update the state with the new routes when a RoutesResponse message is received.
        is SearchInternalMsg.RoutesResponse -> state.copy(
            statusOperation = if (msg.response is Either.Left) Operation.Failure(Unit) else Operation.Success(Unit),
            routeList = msg.response.rightOrNull()?.map { route ->
                SearchState.Route(
                    from = SearchState.Route.From(
                        name = route.from.name,
                        code = route.from.code,
                        type = route.from.type
                    ),
                    to = SearchState.Route.To(
                        name = route.to.name,
                        type = route.to.type
                    ),
                )
            } ?: emptyList()
        ) to emptySet()

        // Keep the current state and request adding the body to the cart.
        is SearchInternalMsg.ToCartRequest -> state to setOf(
            SearchEffect.SearchToCart(msg.body)
        )

        // Update the state based on the result of adding items to the cart and produce corresponding effects.
        is SearchInternalMsg.ToCartResponse -> {
            // There is one operation per cart response, in list order. With an empty list,
            // resultOperation stays false, yet the approve notification and the badge update are still
            // sent, since any is false and all is true on no elements.
            val operations: List<Operation<Unit, Unit>> = msg.response.map {
                // Only Left counts as failure. Every other response is treated as success, so no
                // Preparing operation appears here.
                if (it is Either.Left) Operation.Failure(Unit) else Operation.Success(Unit)
            }
            // The flags are independent. One success is enough to show the result, but a single
            // failure switches the notification to the error text. The badge update is added only
            // when every item succeeded, and setOfNotNull drops the null otherwise. So a partial
            // success shows the result together with the error notification and leaves the badge
            // alone.
            state.copy(
                resultOperation = operations.contains(Operation.Success(Unit))
            ) to setOfNotNull(
                if (operations.any { !it.isSuccess })
                    SearchEffect.ShowInAppNotification(
                        titleId = R.string.aeroexpress_error,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Error
                    ) else
                    SearchEffect.ShowInAppNotification(
                        titleId = R.string.aeroexpress_add,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Approve(
                            iconId = stg.design.components.R.drawable.basket
                        )
                    ),
                if (operations.all { it.isSuccess })
                    SearchEffect.SendOutputEvent(SearchOutputEvent.UpdateBadge) else
                    null
            )
        }

        // Update the state to show the result operation and produce no effects.
        is SearchInternalMsg.ShowResultOperation -> state.copy(resultOperation = msg.value) to emptySet()
    }
}

/**
 * External update function for updating the state of the `SearchState` based on `SearchExternalMsg`.
 * This function handles specific messages and produces corresponding effects.
 */
val externalUpdater: Update<SearchState, SearchExternalMsg, SearchEffect> = Update { msg, state ->
    when (msg) {
        // Update the route in the state based on the selected route from the message.
        is SearchExternalMsg.SelectRoute -> state.copy(
            route = msg.route
        ) to emptySet()

        // Update the check-in date in the state based on the selected date from the message.
        is SearchExternalMsg.SelectInDate -> state.copy(
            checkInDate = msg.date.toLocalDateTime()
        ) to emptySet()

        // Update the check-out date in the state based on the selected date from the message.
        is SearchExternalMsg.SelectOutDate -> state.copy(
            checkOutDate = msg.date?.toLocalDateTime()
        ) to emptySet()

        // Clear the check-out date.
        SearchExternalMsg.CleanCalendarBack -> state.copy(
            checkOutDate = null
        ) to emptySet()

        // Update the employee count in the state based on the selected count from the message.
        is SearchExternalMsg.SelectEmployeesCount -> state.copy(
            employeesCount = msg.count
        ) to emptySet()

        // Update the tariff type in the state based on the selected tariff from the message.
        is SearchExternalMsg.SelectTariffType -> state.copy(
            tariffType = msg.tariff
        ) to emptySet()

        // Send a request to get routes for Aeroexpress.
        SearchExternalMsg.RoutesRequest -> state to setOf(
            SearchEffect.Routes
        )

        // Produce a Close output event.
        SearchExternalMsg.Close -> state to setOf(
            SearchEffect.SendOutputEvent(SearchOutputEvent.Close)
        )

        // Forward a badge update as an output event.
        SearchExternalMsg.UpdateBadge -> state to setOf(
            SearchEffect.SendOutputEvent(SearchOutputEvent.UpdateBadge)
        )

        // Process an analytic event based on the received analytic event.
        is SearchExternalMsg.ProcessAnalyticEvent -> state to setOf(
            SearchEffect.SendAnalyticEvent(msg.event)
        )

        // Send an output event to handle the result of selecting Aeroexpress options.
        is SearchExternalMsg.AeroexpressResult -> state.copy() to setOf(
            SearchEffect.SendOutputEvent(
                event = SearchOutputEvent.AeroexpressResult(
                    route = state.route,
                    routeList = state.routeList,
                    checkInDate = state.checkInDate,
                    checkOutDate = state.checkOutDate,
                    employeesCount = state.employeesCount,
                    tariffType = state.tariffType,
                    tariffTypeList = state.tariffTypeList,
                    body = listOfNotNull(
                        state.checkInDate,
                        state.checkOutDate
                    ).map { date ->
                        PricingBody(
                            count = state.employeesCount,
                            departureDate = date.format("yyyy-MM-dd' 'HH:mm:ss"),
                            tariffType = state.tariffType.name.lowercase().replaceFirstChar {
                                // There is one PricingBody per present date, check-in first, so
                                // with no check-out date only the check-in entry is sent. Both
                                // entries carry the same passenger count and fare type. The fare
                                // type is the enum name lowercased with its first letter
                                // title-cased, so a name like ABC becomes Abc. lowercase() ignores
                                // locale, while titlecase here uses the device default. Dates are
                                // sent as yyyy-MM-dd HH:mm:ss, with a space between date and time.
                                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                            }
                        )
                    }
                )
            )
        )
    }
}
