/*
 * Bundles the trip id, demo flag, trip status and service into one immutable value.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.tripdetail.common.Service
import kotlinx.serialization.Serializable

/**
 * Each property type, including TripStatus and Service, must itself be serializable.
 */
@Serializable
data class ServiceFeatureContext(
    val tripId: Long,
    val isDemoMode: Boolean,
    val tripStatus: TripStatus,
    val service: Service
)
