/*
 * Reduces ticket-screen messages: each Update takes a message and the current state and returns a
 * new state plus a set of effects to run. The external reducer handles requests. Add-to-cart and
 * reload each mark an Operation field as preparing and emit a request effect built from the stored
 * searchId, ticketId and loaded ticket. The internal reducer takes results that carry an Either
 * response and writes them back into the same addToCart or tickets fields. Close and analytics
 * messages leave state unchanged and only forward an effect.
 */
package today.solvatec.air_search.ticket.store

import com.solvatec.core.in_app_notification.InAppNotificationService.Message
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.air_search_redesign.R
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import stg.design.components.components.snackbar.SolvatecSnackbarLayout.NotificationType
import today.solvatec.air_search.common.AirAnalyticEvent
import today.solvatec.air_search.common.network.request.AirCartRequest
import today.solvatec.air_search.common.network.response.FullTicket
import stg.design.components.R as DesignR

val ticketExternalUpdate: Update<TicketState, TicketExternalMsg, TicketEffect> =
    Update { msg, state ->
        when (msg) {
            is TicketExternalMsg.AddToCart -> {
                val newState = state.copy(addToCart = Operation.preparing())
                // The request is built only from a successfully loaded ticket. If tickets is
                // preparing or failed, successOrNull gives null and no AddToCart effect is sent,
                // even though addToCart was just set to preparing.
                val addToCartEffect = state.tickets.successOrNull()?.let { ticket ->
                    TicketEffect.AddToCart(
                        AirCartRequest(
                            data = makeCartBody(
                                fareId = msg.fareId,
                                searchId = state.searchId,
                                ticket = ticket,
                            )
                        )
                    )
                }
                // setOfNotNull drops the null effect, so the effect set may be empty.
                newState to setOfNotNull(addToCartEffect)
            }
            // Close does not touch state; it only passes a Close output event outward.
            TicketExternalMsg.Close -> state to setOf(
                TicketEffect.SendOutputEvent(TicketOutputEvent.Close)
            )
            TicketExternalMsg.Reload -> {
                // tickets is reset to preparing before the fetch, so the UI leaves the previous
                // result while the same searchId and ticketId are requested again.
                val newState = state.copy(tickets = Operation.preparing())
                newState to setOf(TicketEffect.FetchTicket(state.searchId, state.ticketId))
            }
            is TicketExternalMsg.SendAnalytic -> state to setOf(
                TicketEffect.SendAnalytic(event = msg.event)
            )
        }
    }

val ticketInternalUpdate: Update<TicketState, TicketInternalMsg, TicketEffect> =
    Update { msg, state ->
        when (msg) {
            is TicketInternalMsg.CompletedAddToCart -> {
                // Left and Right responses are both stored as an Operation, so addToCart always
                // reflects the latest outcome.
                val newState = state.copy(addToCart = msg.response.toOperation())
                // A failure yields only the generic error notification. A success yields three
                // effects: a confirmation snackbar with the basket icon, the BannerOpened
                // analytic, and an UpdateCart output event.
                val effects = when (msg.response) {
                    is Either.Left -> setOf(
                        TicketEffect.SendNotification(getErrorMessage())
                    )
                    is Either.Right -> setOf(
                        TicketEffect.SendNotification(
                            Message(
                                titleId = R.string.sw_air_ticket_to_cart,
                                notificationType = NotificationType.Approve(iconId = DesignR.drawable.basket)
                            )
                        ),
                        TicketEffect.SendAnalytic(event = AirAnalyticEvent.Ticket.BannerOpened),
                        TicketEffect.SendOutputEvent(TicketOutputEvent.UpdateCart)
                    )
                }
                newState to effects
            }
            is TicketInternalMsg.CompletedFetchTicket -> {
                // The fetch result is stored with no effects, so a failed fetch shows no
                // notification from this reducer.
                val newState = state.copy(tickets = msg.response.toOperation())
                newState to setOf()
            }
        }
    }

private fun makeCartBody(
    fareId: String,
    searchId: String,
    ticket: FullTicket,
): List<AirCartRequest.CartItemModel> {
    // A single trip gets one item with the whole fareId and no customFareId. Otherwise zip pairs
    // trips with the parts of fareId split on ";". For example, two trips and "a;b" give items
    // with fareId "a" and "b", each with customFareId "a;b". zip stops at the shorter list, so
    // extra trips or extra fare parts are dropped. Zero trips give an empty list.
    return if (ticket.trips.size == 1) {
        listOf(
            AirCartRequest.CartItemModel(
                customFareId = null,
                fareId = fareId,
                searchId = searchId,
                tripId = ticket.trips.firstOrNull()?.id ?: 0
            )
        )
    } else {
        // One cart item per trip, paired with its part of the ";"-separated fare id
        ticket.trips.zip(fareId.split(";")).map { (trip, fare) ->
            AirCartRequest.CartItemModel(
                customFareId = fareId,
                fareId = fare,
                searchId = searchId,
                tripId = trip.id
            )
        }
    }
}

/**
 * Builds the error-type snackbar message sent when adding to cart returns Left.
 */
fun getErrorMessage(): Message = Message(titleId = R.string.sw_air_error, notificationType = NotificationType.Error)
