/*
 * Lists the side effects the place-choosing feature can request: load history, observe and fetch
 * autocomplete for a query, send analytics, and emit output events.
 */
package com.solvatec.feature.hotel.place_choose.feature

import com.solvatec.feature.hotel.common.HotelAnalyticEvents

internal sealed class PlaceChooseEffect {
  data object FetchHistory: PlaceChooseEffect()
  data object ObserveAutoComplete: PlaceChooseEffect()
  data class FetchAutoComplete(val query: String): PlaceChooseEffect()
  data class SendAnalytics(val event: HotelAnalyticEvents): PlaceChooseEffect()
  data class SendOutputEvent(val event: PlaceChooseOutputEvent): PlaceChooseEffect()
}
