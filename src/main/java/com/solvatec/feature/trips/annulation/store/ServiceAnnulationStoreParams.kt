/*
 * Assembles the annulation store from three parts. A start step derives the initial state and
 * first effects from the service's actual version. An update routes external and internal messages
 * to their own update functions, and a single given effect handler runs the effects. The start
 * always observes the trip's store and the account. It adds a close event when there is no actual
 * version, and for the second group of service types it adds an open-chat event unless
 * cancellation is disabled.
 */
package com.solvatec.feature.trips.annulation.store

import com.solvatec.core.network.common.dto.TripServicePartResponse.Type
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone

import stg.datetime.datetime.now

internal fun serviceAnnulationStoreParams(
    tripId: Long,
    service: NewTripDetailItemPartResponse,
    effectHandler: EffectHandler<ServiceAnnulationEffect, ServiceAnnulationInternalMsg>,
): StoreParams<ServiceAnnulationState, ServiceAnnulationMsg, ServiceAnnulationEffect> {
    val start = Start<ServiceAnnulationState, ServiceAnnulationEffect> { state ->
        val version = service.actualVersion.someOrNull()
        // Cancellation is disabled for an AeroExpress whose check-in date is today or earlier in
        // Moscow, via the LocalDate helper. A missing version, another service kind or a missing
        // date leaves this flag false.
        val isAeroExpressWithValidCheckInDate = (version?.service as? NewTripServicePartResponse.AeroExpress)?.checkInDate?.date?.let { !it.isCurrentDateAfterMoscow() } ?: false
        // Applies the same check to a train's cancellation date, using whichever helper overload
        // matches that date's type.
        val isTrainWithValidCancellationDate = (version?.service as? NewTripServicePartResponse.Train)?.cancellationDate?.let { !it.isCurrentDateAfterMoscow() } ?: false
        val isDisabledCancellation = isAeroExpressWithValidCheckInDate || isTrainWithValidCancellationDate
        val initialState = ServiceAnnulationState(
            tripId = tripId,
            service = service,
            unableToAnnul = isDisabledCancellation
        )
        // A null service type is matched together with the first group, but Close is added only
        // when the version itself is null. For example, with no version the effects are
        // ObserveStore, ObserveAccount and Close.
        initialState to when (version?.serviceType) {
            Type.AIR,
            Type.HOTEL,
            Type.TRAIN,
            Type.TAXI_VOUCHER,
            Type.AEROEXPRESS,
            null -> setOf(
                ServiceAnnulationEffect.ObserveStore(tripId),
                ServiceAnnulationEffect.ObserveAccount,
                ServiceAnnulationEffect.SendOutputEvent(ServiceAnnulationOutputEvent.Close).takeIf {
                    version == null
                },
            )
            // For these types the user is sent to chat instead. When cancellation is disabled,
            // only the two observations start.
            Type.CUSTOM,
            Type.FLIGHT_CERTIFICATE,
            Type.AIR_ADDITIONAL_SERVICE,
            Type.MICE,
            Type.BUS,
            Type.TRANSFER,
            Type.VIP_HALL -> setOf(
                ServiceAnnulationEffect.ObserveStore(tripId),
                ServiceAnnulationEffect.ObserveAccount,
                ServiceAnnulationEffect.SendOutputEvent(
                    ServiceAnnulationOutputEvent.OpenChat(
                        serviceId = service.id,
                        tripId = tripId,
                        serviceType = version.serviceType,
                    )
                ).takeIf { !isDisabledCancellation },
            )
        }.filterNotNull().toSet()
    }
    val externalUpdate = serviceAnnulationExternalUpdate
    val internalUpdate = serviceAnnulationInternalUpdate
    // Dispatches each message by its kind. Any other ServiceAnnulationMsg implementation makes
    // error throw IllegalStateException.
    val update = object : Update<ServiceAnnulationState, ServiceAnnulationMsg, ServiceAnnulationEffect> {
        override fun invoke(
            msg: ServiceAnnulationMsg,
            state: ServiceAnnulationState,
        ): Pair<ServiceAnnulationState, Set<ServiceAnnulationEffect>> = when (msg) {
            is ServiceAnnulationExternalMsg -> externalUpdate.invoke(msg, state)
            is ServiceAnnulationInternalMsg -> internalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    }
    // The given handler is the only effect handler registered in the store.
    return StoreParams(start, update, setOf(effectHandler))
}

/**
 * True when this date-time is the current Moscow date-time or later, meaning it has not yet
 * passed. Callers negate the result.
 */
private fun LocalDateTime.isCurrentDateAfterMoscow(): Boolean {
    return this >= LocalDateTime.now(TimeZone.of("Europe/Moscow"))
}

/**
 * True only when this date is strictly after today's Moscow date. For example, a date equal to
 * today returns false, so negating it reports the date as reached.
 */
private fun LocalDate.isCurrentDateAfterMoscow(): Boolean {
    return this > LocalDateTime.now(TimeZone.of("Europe/Moscow")).date
}
