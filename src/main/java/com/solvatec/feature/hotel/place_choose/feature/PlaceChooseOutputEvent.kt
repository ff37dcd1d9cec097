/*
 * Events the feature reports outward: a close request, or the chosen place as PlaceInfo.
 */
package com.solvatec.feature.hotel.place_choose.feature

import com.solvatec.feature.hotel.common.entities.PlaceInfo

sealed class PlaceChooseOutputEvent {
  data object Close: PlaceChooseOutputEvent()
  data class SelectedPlace(val value: PlaceInfo): PlaceChooseOutputEvent()
}
