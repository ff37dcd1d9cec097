/*
 * Holds the trips filter screen's state. Only the first four fields are serialized. The initial
 * filters, the fetched filter data and the analytics flag are Transient, so they return to their
 * defaults whenever state is restored.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.responses.FilterData
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.feature.trips.common.store.TripsStore
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient fields need default values so that deserialization can build the object, which means
 * restored filterValues always starts again as a preparing operation.
 */
@Serializable
data class TripsFilterState(
    val currentFilters: TripsPaginationBody,
    val filterSelectedValues: TripsStore.Data.FilterSelectedValues,
    val wasOpenAnalyticSent: Boolean,
    val tripSearchQueryEnable: Boolean,
    @Transient
    val initialFilters: TripsPaginationBody = TripsPaginationBody(0),
    @Transient
    val filterValues: Operation<NetworkFailure, FilterData> = Operation.preparing(),
    @Transient
    val showAllAnalytics: Boolean = false,
)
