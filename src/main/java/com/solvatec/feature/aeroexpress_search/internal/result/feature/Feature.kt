/*
 * Assembles the store setup for the ticket result screen. On start it reuses a saved state if one
 * exists, otherwise builds a fresh Preparing state from the feature context, and in both cases
 * schedules a SearchTickets effect. Messages are split between the internal and external updaters,
 * and each state becomes a view state through a transform that uses the resource manager.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressPricingBody
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.StoreParams
import stg.presentation.resource.ResourceManager

internal fun resultFeatureParams(
    featureContext: ResultFeatureContext,
    resourceManager: ResourceManager,
    effectHandler: EffectHandler<ResultEffect, ResultMsg>,
): FeatureParams<ResultState, ResultMsg, ResultViewState, ResultExternalMsg> = FeatureParams(
    storeParams = StoreParams(
        start = Start { savedState ->
            val state = savedState ?: ResultState(
                Operation.Preparing,
                featureContext.route,
                featureContext.routeList,
                featureContext.checkInDate,
                featureContext.checkOutDate,
                featureContext.employeesCount,
                featureContext.tariffType,
                featureContext.tariffTypeList,
                featureContext.checkInDate,
                featureContext.checkOutDate,
                featureContext.employeesCount,
                featureContext.tariffType,
                emptyList(),
            )
            // Each context body entry becomes one pricing request carrying its count, departure
            // date and tariff type.
            val body = featureContext.body
                .map { AeroexpressPricingBody(it.count, it.departureDate, it.tariffType) }
            // The search is emitted even when the state was restored, so pricing is requested
            // again after restoration.
            state to setOf(ResultEffect.SearchTickets(body))
        },
        update = Update { msg, state ->
            when (msg) {
                is ResultInternalMsg -> internalUpdater(msg, state)
                is ResultExternalMsg -> externalUpdater(msg, state)
            }
        },
        effectHandlers = setOf(effectHandler),
    ),
    stateTransform = resultStateTransform(resourceManager),
)
