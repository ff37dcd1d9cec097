/*
 * Inputs for the search feature; its one case carries the chosen place.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.feature.hotel.common.entities.PlaceInfo

sealed class SearchInputEvent {
    data class PlaceChosen(val value: PlaceInfo): SearchInputEvent()
}
