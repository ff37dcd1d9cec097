/*
 * Builds the store setup for the service detail screen. The start step creates new state or reuses
 * the previous state, then launches the initial effects. The update step sends each message to the
 * external or internal reducer, and a single effect handler runs the effects.
 */
package com.solvatec.feature.trips.service_detail.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.lce.LCE
import kotlin.collections.setOf
import kotlin.collections.setOfNotNull

internal fun serviceDetailStoreParams(
    tripId: Long,
    serviceId: Long,
    serviceType: TripServicePartResponse.Type,
    effectHandler: EffectHandler<ServiceDetailEffect, ServiceDetailInternalMsg>,
) = StoreParams<ServiceDetailState, ServiceDetailMsg, ServiceDetailEffect>(
    start = Start { previousState ->
        when (previousState) {
            // On a fresh start, a flight certificate begins its status as preparing and a taxi
            // voucher begins the constants as loading; other types leave both null. Restored state
            // is kept, but the effects still run again. FetchVat joins only for taxi vouchers,
            // because setOfNotNull drops the null that takeIf returns.
            null -> ServiceDetailState(
                tripId = tripId,
                serviceId = serviceId,
                flightCertificateStatus = if (serviceType == TripServicePartResponse.Type.FLIGHT_CERTIFICATE)
                    Operation.preparing() else null,
                serviceType = serviceType,
                ndsConst = if (serviceType == TripServicePartResponse.Type.TAXI_VOUCHER)
                    LCE.Loading() else null,
            )
            else -> previousState
        } to setOfNotNull(
            ServiceDetailEffect.FetchDetails(tripId),
            ServiceDetailEffect.ObserveAnalytics,
            ServiceDetailEffect.ObserveDetailsStore(tripId),
            ServiceDetailEffect.ObserveFeatureFlags,
            ServiceDetailEffect.FetchVat.takeIf { serviceType == TripServicePartResponse.Type.TAXI_VOUCHER },
        )
    },
    // Routes each message to the external or internal update by its type
    update = Update { msg, state ->
        when (msg) {
            is ServiceDetailExternalMsg -> serviceDetailExternalUpdate.invoke(msg, state)
            is ServiceDetailInternalMsg -> serviceDetailInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
