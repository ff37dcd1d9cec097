/*
 * Lists the side effects the ticket store can ask for: fetching one ticket, posting a cart item,
 * logging analytics, showing an in-app notification and passing an event outward. Being data
 * classes, equal requests compare equal.
 */
package today.solvatec.air_search.ticket.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.in_app_notification.InAppNotificationService
import today.solvatec.air_search.common.network.request.AirCartRequest

sealed class TicketEffect {
    /**
     * Both ids together are passed to the ticket-detail endpoint.
     */
    data class FetchTicket(
        val searchId: String,
        val ticketId: Long,
    ) : TicketEffect()

    data class AddToCart(val item: AirCartRequest) : TicketEffect()
    data class SendAnalytic(val event: AnalyticEvent) : TicketEffect()
    data class SendNotification(val message: InAppNotificationService.Message) : TicketEffect()
    data class SendOutputEvent(val event: TicketOutputEvent) : TicketEffect()
}
