/*
 * Runs each access-rights effect: output events go to the output callback and analytics events go
 * to the analytics service. Observing input turns every incoming input event into an internal
 * message and passes it to dispatch, staying inside collect until the input flow completes.
 */
@file:JvmName("AccessRightsEffectKt")

package com.solvatec.feature.employees.access_rights.store

import com.solvatec.core.analytics.AnalyticsService
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun accessRightsEffectHandler(
    input: Flow<AccessRightsInputEvent>,
    analyticsService: AnalyticsService,
    output: (AccessRightsOutputEvent) -> Unit,
): EffectHandler<AccessRightsEffect, AccessRightsInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is AccessRightsEffect.ObserveInputEvents -> input.map { it.toMsg() }.collect { dispatch(it) }
        is AccessRightsEffect.SendOutputEvent -> output(effect.event)
        is AccessRightsEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}

/**
 * The when has one branch because the input event type has one subtype; adding a subtype stops
 * this from compiling until it is mapped.
 */
private fun AccessRightsInputEvent.toMsg(): AccessRightsInternalMsg = when (this) {
    is AccessRightsInputEvent.UpdateTravelPolicy -> {
        AccessRightsInternalMsg.UpdateTravelPolicy(travelPolicyId, travelPolicyName)
    }
}
