/*
 * Immutable state for the trip detail screen: a trip summary, a list of services, analytics values
 * and a read-only flag.
 */
package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.feature.trips.common.ui.Service
import com.solvatec.feature.trips.common.ui.TripStatusView
import com.solvatec.feature.trips.common.ui.context_menu.ServiceContextMenuValues

data class Content(
    val trip: Trip,
    val services: List<ServiceInfo>,
    val analytics: List<Analytic>,
    val isReadOnly: Boolean,
) {
    data class Trip(
        val name: String,
        val services: List<Service.ServiceChip>,
        val status: TripStatusView,
        val dates: String,
        val employeesCount: String,
        val price: String,
        val isExpenseAvailable: Boolean,
        val isPlanAvailable: Boolean,
    )

    /**
     * Each entry pairs a display service with its context-menu values and its
     * TripServicePartResponse type.
     */
    data class ServiceInfo(
        val service: Service,
        val contextMenuValues: ServiceContextMenuValues,
        val type: TripServicePartResponse.Type,
    )

    /**
     * Because value is nullable, an analytic may carry a name and id without a value.
     */
    data class Analytic(
        val name: String,
        val id: Long,
        val value: String?,
    )
}
