/*
 * Turns trip-list filter settings into an analytics parameter map and maps trip service types to
 * analytic names. Only filters that are set become entries, and list filters are joined with comma
 * separators.
 */
package com.solvatec.feature.trips.common

import com.solvatec.core.network.common.dto.TripServicePartResponse.Type
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody

/**
 * Each filter gives a key-value pair, or null when it is empty. The nulls are dropped, so a body
 * with no filters gives an empty map.
 */
fun TripsPaginationBody.toAnalytic(): Map<String, String> = listOf(
    cities.takeIf(List<*>::isNotEmpty)?.let { "city" to it.toAnalytic() },
    employeesIds.takeIf(List<*>::isNotEmpty)?.let { "employees" to it.toAnalytic() },
    services.takeIf(List<*>::isNotEmpty)?.let { "services" to it.toAnalytic().lowercase() },
    statuses.takeIf(List<*>::isNotEmpty)?.let { "status" to it.toAnalytic().lowercase() },
    takeIf { startDate != null || endDate != null }?.let { "data" to "${startDate ?: ""} - ${endDate ?: ""}" },
    companies.takeIf(List<*>::isNotEmpty)?.let { "organization" to it.toAnalytic() },
    projects.takeIf(List<*>::isNotEmpty)?.let { "cost_enter" to it.toAnalytic() },
    analyticValues.takeIf(List<*>::isNotEmpty)?.let { "analysts" to it.toAnalytic() },
    tags.takeIf(List<*>::isNotEmpty)?.let { "tags" to it.toAnalytic() },
    searchQuery.takeIf(String::isNotEmpty)?.let { "ticketNumber" to it },
).filterNotNull().toMap()

/**
 * Each element is rendered with its toString.
 */
private fun List<*>.toAnalytic(): String = joinToString(", ")

/**
 * The when has no else branch, so any new Type constant must be mapped here before the code
 * compiles.
 */
internal fun Type.convertToAnalyticName(): String = when (this) {
    Type.HOTEL -> "hotel"
    Type.AIR -> "air"
    Type.TRAIN -> "train"
    Type.TRANSFER -> "transfer"
    Type.AEROEXPRESS -> "aero_express"
    Type.CUSTOM -> "custom"
    Type.TAXI_VOUCHER -> "taxi_voucher"
    Type.FLIGHT_CERTIFICATE -> "flightCertificate"
    Type.VIP_HALL -> "vip_room"
    Type.AIR_ADDITIONAL_SERVICE -> "air_additional_service"
    Type.MICE -> "mice"
    Type.BUS -> "bus"
}
