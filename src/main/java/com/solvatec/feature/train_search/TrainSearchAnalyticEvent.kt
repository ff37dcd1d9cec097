/*
 * Maps actions on the train search screen to analytics events, each variant giving a named event
 * through the input getter.
 */
package com.solvatec.feature.train_search

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent

internal sealed class TrainSearchAnalyticEvent : SearchEvent {
  data object Opened : TrainSearchAnalyticEvent()

  data class CityChosen(val city: SearchEvent.Companion.CityAnalytic) : TrainSearchAnalyticEvent()

  data class DateChosen(val date: SearchEvent.Companion.DateAnalytic) : TrainSearchAnalyticEvent()

  /**
   * The when expression must be exhaustive, so a new variant won't compile until it is mapped
   * here; the city and date events each carry one parameter converted by toAnalytic.
   */
  override val input: EventInput
    get() = when (this) {
      Opened -> event("search_train_screen_opened")
      is CityChosen -> event("search_train_city_chosen", mapOf("city" to city.toAnalytic()))
      is DateChosen -> event("search_train_date_chosen", mapOf("date" to date.toAnalytic()))
    }
}
