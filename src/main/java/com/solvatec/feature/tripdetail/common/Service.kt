package com.solvatec.feature.tripdetail.common

import com.solvatec.core.network.common.dto.ServiceStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import kotlinx.serialization.Serializable

@Serializable
data class Service(
    val id: Long,
    val serviceStatus: ServiceStatus?,
    val serviceStatusExplanation: ServiceStatusExplanation?,
    val price: Float,
    val tripService: TripService,
) {
    @Serializable
    sealed class TripService
}
