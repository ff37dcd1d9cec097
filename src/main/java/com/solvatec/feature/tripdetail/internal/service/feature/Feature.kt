/*
 * Builds the store setup for the service feature from a context and a flag. The start block
 * creates the initial state and asks for two effects that watch feature flags and input events.
 * The initial state takes the trip and service data from the context. Refund data starts in
 * Preparing, and there is no event, operation or voucher URL yet. Messages are routed to
 * externalUpdater and internalUpdater, and the one given effect handler is the only one
 * registered.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun serviceFeatureParams(
    context: ServiceFeatureContext,
    isModificationOrCancellationNotAvailable: Boolean,
    effectHandler: EffectHandler<ServiceEffect, ServiceInternalMsg>,
): StoreParams<ServiceState, ServiceMsg, ServiceEffect> {
    return StoreParams(
        start = Start {
            // The service status and its explanation start out as copies of the values on
            // context.service, but they are kept as separate state fields.
            ServiceState(
                tripId = context.tripId,
                service = context.service,
                isDemoMode = context.isDemoMode,
                tripStatus = context.tripStatus,
                serviceStatus = context.service.serviceStatus,
                serviceStatusExplanation = context.service.serviceStatusExplanation,
                serviceEvent = null,
                serviceRefund = ServiceState.ServiceRefund(
                    operation = Operation.Preparing,
                    error = "",
                    result = null,
                    refundSum = null,
                    penaltySum = null,
                    tickets = emptyList(),
                    employees = emptyList(),
                ),
                voucherUrl = "",
                serviceOperation = null,
                isModificationOrCancellationNotAvailable = isModificationOrCancellationNotAvailable,
            ) to setOf(ServiceEffect.ObserveFeatureFlags, ServiceEffect.ObserveInputEvent)
        },
        update = Update(
            externalUpdate = externalUpdater,
            internalUpdate = internalUpdater,
        ),
        effectHandlers = setOf(
            effectHandler,
        )
    )
}
