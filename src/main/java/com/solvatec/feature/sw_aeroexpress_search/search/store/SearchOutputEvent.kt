/*
 * Output events that the search updaters wrap in SendOutputEvent effects.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

sealed interface SearchOutputEvent {
    data object Close : SearchOutputEvent
    data object OpenInfo : SearchOutputEvent
    data object UpdateBadge : SearchOutputEvent
}
