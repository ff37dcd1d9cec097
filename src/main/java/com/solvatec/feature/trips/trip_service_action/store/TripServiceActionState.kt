/*
 * Holds the state for performing one action on one service of a trip: identifiers, the entered
 * comment and the loaded service part. Only these fields are serialized; the network operations
 * and the type set are rebuilt from their defaults.
 */
package com.solvatec.feature.trips.trip_service_action.store

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TripServiceActionState(
    val action: TripServiceActionData.TripAction,
    val serviceId: Long,
    val serviceType: TripServicePartResponse.Type,
    val tripId: Long,
    val comment: String = "",
    val service: NewTripDetailItemPartResponse?,
    @Transient
    val serviceTypesWithAnnul: Set<TripServicePartResponse.Type> = setOf(
        TripServicePartResponse.Type.HOTEL,
        TripServicePartResponse.Type.TRAIN,
        TripServicePartResponse.Type.AIR,
        TripServicePartResponse.Type.TRANSFER,
        TripServicePartResponse.Type.AEROEXPRESS,
        TripServicePartResponse.Type.VIP_HALL,
        TripServicePartResponse.Type.BUS
    ),
    @Transient
    val account: Operation<NetworkFailure, AccountEntity> = Operation.preparing(),
    @Transient
    val details: Operation<NetworkFailure, NewTripDetailResponse> = Operation.preparing(),
    @Transient
    val actionOperation: Operation<NetworkFailure, Boolean>? = null
)
