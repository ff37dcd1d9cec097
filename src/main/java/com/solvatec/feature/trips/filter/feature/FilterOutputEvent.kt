/*
 * Describes the results the filter reports outward: the checked employees on apply, or a plain
 * cancel.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart

sealed class FilterOutputEvent {

	data class Apply(val checkedEmployees: List<TripEmployeeResponsePart>) : FilterOutputEvent()

	object Cancel : FilterOutputEvent()
}
