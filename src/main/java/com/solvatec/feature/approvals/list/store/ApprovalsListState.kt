/*
 * Serializable snapshot of the approvals screen state.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.core.network.specs.travelapproval.responses.ApprovalsItemResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import kotlinx.serialization.Serializable

/**
 * The banner is optional, the main fetch carries the item list, and the refresh operation is
 * tracked separately and may be null.
 */
@Serializable
data class ApprovalsListState(
    val bookingInfoBanner: BookingInfoBanner?,
    val fetchOperation: Operation<NetworkFailure, List<ApprovalsItemResponse>>,
    val refreshOperation: Operation<NetworkFailure, Unit>?
)
