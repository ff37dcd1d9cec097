/*
 * Builds the store setup from a start state based on the given filter, updaters for external and
 * internal messages, and a single effect handler.
 */
package com.solvatec.feature.employees.filter.store

import com.solvatec.core.network.specs.employees.types.StatusInt

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Start emits no effects, and a fresh state begins with the selected and initial status equal, for
 * example both null when the filter is null.
 */
internal fun employeeFilterStoreParams(
    filter: StatusInt?,
    effectHandler: EffectHandler<in EmployeeFilterEffect, out EmployeeFilterInternalMsg>,
): StoreParams<EmployeeFilterState, EmployeeFilterMsg, EmployeeFilterEffect> = StoreParams(
    start = Start { state ->
        // A restored state is kept as is; otherwise both filters start from the given one.
        (state ?: EmployeeFilterState(
            selectedFilter = filter,
            initialFilter = filter,
        )) to emptySet()
    },
    update = Update(
        externalUpdate = employeeFilterExternalUpdater,
        internalUpdate = employeeFilterInternalUpdater,
    ),
    effectHandlers = setOf(effectHandler),
)
