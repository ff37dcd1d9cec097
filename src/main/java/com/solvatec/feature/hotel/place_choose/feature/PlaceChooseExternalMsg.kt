/*
 * Messages coming into the feature from outside: reload, close, query text changes, and picks from
 * history or search results, each identified by a Long id.
 */
package com.solvatec.feature.hotel.place_choose.feature

sealed class PlaceChooseExternalMsg: PlaceChooseMsg {
  data object Reload: PlaceChooseExternalMsg()
  data object Close: PlaceChooseExternalMsg()
  data class SearchQueryChanged(val value: String): PlaceChooseExternalMsg()
  data class SelectedFromHistory(val id: Long): PlaceChooseExternalMsg()
  data class SelectedFromSearch(val id: Long): PlaceChooseExternalMsg()
}
