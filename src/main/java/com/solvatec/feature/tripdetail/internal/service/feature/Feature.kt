package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Builds the store setup for one service. The availability flag comes as a separate argument, not
 * from the context, and goes into the state unchanged.
 */
internal fun serviceFeatureParams(
    context: ServiceFeatureContext,
    isModificationOrCancellationNotAvailable: Boolean,
    effectHandler: EffectHandler<ServiceEffect, ServiceInternalMsg>,
): StoreParams<ServiceState, ServiceMsg, ServiceEffect> {
    return StoreParams(
        start = Start {
            ServiceState(
                tripId = context.tripId,
                serviceId = context.service,
                isDemoMode = context.isDemoMode,
                tripStatus = context.tripStatus,
                serviceStatus = context.service.serviceStatus,
                serviceStatusExplanation = context.service.serviceStatusExplanation,
                airlineTicket = null,
                refund = ServiceState.ServiceRefund(
                    airlineTicketOperation = Operation.Preparing,
                    refundInfo = "",
                    trainItem = null,
                    airlineItem = null,
                    effectiveFlight = null,
                    actualCabin = emptyList(),
                    createOrder = emptyList(),
                ),
                annulationInfo = "",
                trainTicketItem = null,
                isModificationOrCancellationNotAvailable = isModificationOrCancellationNotAvailable,
            ) to setOf(ServiceEffect.ObserveFeatureFlags, ServiceEffect.ObserveInputEvent)
        },
        update = update(
            externalUpdate = externalUpdater,
            internalUpdate = internalUpdater,
        ),
        effectHandlers = setOf(
            effectHandler,
        )
    )
}
