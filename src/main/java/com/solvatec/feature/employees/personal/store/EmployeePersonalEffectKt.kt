/*
 * Builds the effect handler that carries out EmployeePersonalEffect values. Input events are
 * mapped to internal messages and dispatched back into the store, while output, analytics and
 * completion effects call the supplied callbacks.
 */
@file:JvmName("EmployeePersonalEffectKt")

package com.solvatec.feature.employees.personal.store

import com.solvatec.core.analytics.AnalyticsService
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Only one input event type exists, so the when is exhaustive without an else branch and the
 * return type can be the narrow UpdateCitizenship.
 */
private fun EmployeePersonalInputEvent.toInternalMsg(): EmployeePersonalInternalMsg.UpdateCitizenship = when (this) {
    is EmployeePersonalInputEvent.ApplyCitizenship -> {
        EmployeePersonalInternalMsg.UpdateCitizenship(citizenship)
    }
}

/**
 * Creates the effect handler for the EmployeePersonal store.
 */
fun employeePersonalEffectHandler(
    analyticsService: AnalyticsService,
    input: Flow<EmployeePersonalInputEvent>,
    output: (EmployeePersonalOutputEvent) -> Unit,
): EffectHandler<EmployeePersonalEffect, EmployeePersonalInternalMsg> {
    return EffectHandler { _: CoroutineScope, effect: EmployeePersonalEffect, dispatch: Dispatch<EmployeePersonalInternalMsg> ->
        when (effect) {
            is EmployeePersonalEffect.ObserveInputEvents -> {
                // collect suspends until the input flow completes, so this branch keeps running
                // while input events may still arrive, and dispatches each one in arrival order.
                input
                    .map { it.toInternalMsg() }
                    .collect { dispatch(it) }
            }

            is EmployeePersonalEffect.SendOutputEvent -> {
                output(effect.event)
            }

            is EmployeePersonalEffect.SendAnalytics -> {
                analyticsService.log(effect.event)
            }

            is EmployeePersonalEffect.Complete -> {
                // Repackages the effect's three fields into an OnComplete output event.
                output(
                    EmployeePersonalOutputEvent.OnComplete(
                        citizenship = effect.citizenship,
                        sex = effect.sex,
                        birthDate = effect.birthDate,
                    )
                )
            }
        }
    }
}
