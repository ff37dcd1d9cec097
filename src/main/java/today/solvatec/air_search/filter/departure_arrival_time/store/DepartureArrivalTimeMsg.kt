/*
 * Shared sealed parent, so the store can accept external and internal messages through one type.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

sealed interface DepartureArrivalTimeMsg
