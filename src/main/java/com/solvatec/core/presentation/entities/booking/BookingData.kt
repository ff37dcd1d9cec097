/*
 * Groups booking responses with analytics, travel approval and project data, and keeps two
 * operation states, operation and projectOperation, so project results are reported separately
 * from the rest.
 */
package com.solvatec.core.presentation.entities.booking

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

/**
 * Every payload field is nullable, so callers must check each one for null on its own, whatever
 * either operation state holds.
 */
data class BookingData(
    val operation: Operation<NetworkFailure, Unit>,
    val booking: List<BookingResponse>?,
    val analytics: List<AnalyticsItem>?,
    val travelApproval: TravelApprovalResponse?,
    val projects: List<ProjectFull>?,
    val projectOperation: Operation<NetworkFailure, Unit>
)
