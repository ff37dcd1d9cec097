/*
 * Holds the trip filter screen's data: all loaded employees, the checked subset, the search text
 * and the result of the last autocomplete fetch.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable

/**
 * For kotlinx.serialization to compile, TripEmployeeResponsePart and Operation must be
 * serializable too.
 */
@Serializable
data class FilterState(
  val employees: List<TripEmployeeResponsePart>,
  val checkedEmployees: List<TripEmployeeResponsePart>,
  val searchQuery: String,
  val autocompleteOperation: Operation<Unit, Unit>?,
)
