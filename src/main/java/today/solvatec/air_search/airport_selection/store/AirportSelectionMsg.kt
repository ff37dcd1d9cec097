/*
 * Common type for the external and internal airport-selection messages.
 */
package today.solvatec.air_search.airport_selection.store

sealed interface AirportSelectionMsg
