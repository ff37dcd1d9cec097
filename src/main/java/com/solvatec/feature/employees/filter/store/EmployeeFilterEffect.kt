/*
 * Turns store effects into side effects: output events go to the supplied callback and analytics
 * events are logged through the analytics service. Each effect type has its own branch in the
 * handler.
 */
package com.solvatec.feature.employees.filter.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.feature.employees.common.EmployeesAnalytics

import io.github.quarito.keemun.core.EffectHandler

internal sealed class EmployeeFilterEffect {
    data class SendAnalytics(val event: EmployeesAnalytics.EmployeeFilter) : EmployeeFilterEffect()
    data class SendOutputEvent(val event: EmployeeFilterOutputEvent) : EmployeeFilterEffect()
}

/**
 * The handler never uses its second lambda parameter; each effect is only forwarded outward.
 */
internal fun employeeFilterEffectHandler(
    analyticsService: AnalyticsService,
    outputEvent: (EmployeeFilterOutputEvent) -> Unit,
): EffectHandler<EmployeeFilterEffect, EmployeeFilterInternalMsg> = EffectHandler { effect, _ ->
    when (effect) {
        is EmployeeFilterEffect.SendOutputEvent -> outputEvent(effect.event)
        is EmployeeFilterEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}
