/*
 * Sealed parent of SearchExternalMsg and SearchInternalMsg, so one type covers both message
 * groups.
 */
package today.solvatec.air_search.search.store

sealed interface SearchMsg
