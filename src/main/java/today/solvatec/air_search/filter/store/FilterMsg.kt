/*
 * Declares the sealed root type that filter messages, such as FilterInternalMsg, implement.
 */
package today.solvatec.air_search.filter.store

sealed interface FilterMsg
