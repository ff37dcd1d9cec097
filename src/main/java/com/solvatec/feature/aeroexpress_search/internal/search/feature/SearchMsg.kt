/*
 * Declares an empty sealed root interface that SearchInternalMsg extends.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

sealed interface SearchMsg {
}
