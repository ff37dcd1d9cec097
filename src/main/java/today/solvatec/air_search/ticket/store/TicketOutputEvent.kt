/*
 * Public outward events of the ticket store: cart update or close.
 */
package today.solvatec.air_search.ticket.store

public sealed class TicketOutputEvent {
    public data object UpdateCart : TicketOutputEvent()
    public data object Close : TicketOutputEvent()
}
