/*
 * Store state for the download plan screen; only tripId, checkedId and isAddingVouchers are
 * serialized, while the transient fields are reset to their defaults on restore.
 */
package com.solvatec.feature.trips.download_plan.store

import com.solvatec.core.network.specs.trips.responses.TripDetailEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient fields need defaults, so after decoding, employees is empty, operation is null and
 * details is Preparing.
 */
@Serializable
data class DownloadPlanState(
    @Transient val employees: List<TripDetailEmployeeResponsePart> = emptyList(),
    val tripId: Long,
    val checkedId: Long?,
    val isAddingVouchers: Boolean,
    @Transient val operation: Operation<Unit, Unit>? = null,
    @Transient val details: Operation<NetworkFailure, NewTripDetailResponse> = Operation.preparing()
)
