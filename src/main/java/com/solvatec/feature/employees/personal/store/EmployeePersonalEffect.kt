/*
 * Defines the side effects the EmployeePersonal store can request: observing input events,
 * emitting output events, logging analytics and finishing with the chosen citizenship, sex and
 * birth date.
 */
package com.solvatec.feature.employees.personal.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.feature.employees.common.EmployeesAnalytics
import kotlinx.datetime.LocalDate

/**
 * Side effects for the EmployeePersonal MVU loop.
 */
sealed class EmployeePersonalEffect {
    /** Collects input events and dispatches them as internal messages. */
    data object ObserveInputEvents : EmployeePersonalEffect()

    /**
     * Handled by forwarding the event unchanged to the output callback.
     */
    data class SendOutputEvent(
        val event: EmployeePersonalOutputEvent,
    ) : EmployeePersonalEffect()

    data class SendAnalytics(
        val event: EmployeesAnalytics.EmployeePersonal,
    ) : EmployeePersonalEffect()

    /**
     * All three fields are non-null, so this effect can only be built once each value is known.
     */
    data class Complete(
        val citizenship: Citizenship,
        val sex: Sex,
        val birthDate: LocalDate,
    ) : EmployeePersonalEffect()
}
