/*
 * Side effects the time filter store can request: watch the shared filters, or pass an output
 * event to the caller.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

sealed class DepartureArrivalTimeEffect {
    data object ObserveFilters : DepartureArrivalTimeEffect()

    data class SendOutputEvent(val event: DepartureArrivalTimeOutputEvent) : DepartureArrivalTimeEffect()
}
