/*
 * Holds messages that only this module can create, since the class is internal, unlike the public
 * FilterExternalMsg.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import io.github.quarito.monadic.either.Either

internal sealed class FilterInternalMsg : FilterMsg {

	/**
	 * The left side holds the network failure; the right side holds the employee list.
	 */
	data class CompletedFetchAutocomplete(
		val response: Either<NetworkResponseFailure, List<TripEmployeeResponsePart>>
	) : FilterInternalMsg()
}
