/*
 * Closed set of events the search screen sends outward; only OpenSearch carries data, a region
 * request.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo

sealed class SearchOutputEvent {
    data object Close : SearchOutputEvent()
    data object OpenPlace : SearchOutputEvent()
    data class OpenSearch(
        val request: SearchByRegionInfo
    ) : SearchOutputEvent()
}
