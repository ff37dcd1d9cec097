/*
 * Builds the handler that runs each EmployeeJobEffect, sending analytics events to the service and
 * output events to the given callback.
 */
@file:JvmName("EmployeeJobEffectKt")

package com.solvatec.feature.employees.job.store

import com.solvatec.core.analytics.AnalyticsService
import io.github.quarito.keemun.core.EffectHandler

internal fun employeeJobEffectHandler(
    analyticsService: AnalyticsService,
    output: (EmployeeJobOutputEvent) -> Unit
): EffectHandler<EmployeeJobEffect, EmployeeJobInternalMsg> = EffectHandler { effect, _ ->
    when (effect) {
        is EmployeeJobEffect.SendAnalytics -> analyticsService.log(effect.event)
        is EmployeeJobEffect.SendOutputEvent -> output(effect.event)
    }
}
