/*
 * Closed set of airport-selection side effects: load history, load autocomplete for a query text,
 * or send an output event.
 */
package today.solvatec.air_search.airport_selection.store

sealed class AirportSelectionEffect {
    data object GetHistory : AirportSelectionEffect()

    data class GetAutoComplete(val query: String) : AirportSelectionEffect()

    data class SendOutputEvent(val event: AirportSelectionOutput) : AirportSelectionEffect()
}
