/*
 * Holds the hotel search screen's state as one immutable, serializable value: the chosen place,
 * the residence dates, guest and room counts with their bounds, and optional early check-in and
 * late check-out times alongside their defaults. The informant request status is transient, so it
 * is left out when encoding and comes back as preparing when decoded. Dates and times are written
 * as ISO 8601 strings.
 */
package com.solvatec.feature.hotel.search.feature

import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.feature.hotel.common.entities.PlaceInfo
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.datetime.serializers.LocalTimeIso8601Serializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only informant has a default, which kotlinx.serialization requires for a transient property, so
 * every other property must be passed when constructing; since all fields are val, updates go
 * through copy.
 */
@Serializable
data class SearchState(
    @Transient
    val informant: Operation<NetworkFailure, InformantResponse> = Operation.preparing(),
    val selectedPlace: PlaceInfo?,
    @Serializable(with = LocalDateIso8601Serializer::class)
    val dateInOfResidence: LocalDate?,
    @Serializable(with = LocalDateIso8601Serializer::class)
    val dateOutOfResidence: LocalDate?,
    val numberOfGuests: Int,
    val numberOfRooms: Int,
    val minNumberOfGuests: Int,
    val maxNumberOfGuests: Int,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    val earlyCheckIn: LocalTime?,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    val lateCheckOut: LocalTime?,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    val defaultEarlyCheckIn: LocalTime,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    val defaultLateCheckIn: LocalTime,
    val isForceOpenDatesOfResidenceSelection: Boolean,
    val redesignEnable: Boolean,
)
