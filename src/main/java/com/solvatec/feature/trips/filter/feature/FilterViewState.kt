/*
 * Describes what the filter screen renders: the search text, the checked employees as display
 * elements, a badge, and one content mode.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

data class FilterViewState(
  val searchQuery: String,
  val checkedEmployees: List<DisplayElement<String, TripEmployeeResponsePart>>,
  val badge: Badge,
  val content: Content,
) {
  /**
   * Text and visibility are separate fields, so hiding the badge does not require clearing its
   * text.
   */
  data class Badge(
    val text: String,
    val isVisible: Boolean,
  )
  
  /**
   * Content is exactly one of four modes, and only Loaded carries the checkable employee list.
   */
  sealed class Content {
    object Loading : Content()
    object Failure : Content()
    object Empty : Content()
    data class Loaded(
      val list: List<Checkable<DisplayElement<String, TripEmployeeResponsePart>>>,
    ) : Content()
  }
}
