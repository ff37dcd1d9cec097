/*
 * Common root of the external and internal messages, and sealed, so its implementations stay in
 * this module.
 */
package today.solvatec.air_search.result.store

public sealed interface SearchResultMsg
