/*
 * Builds the store parameters for report data. On start, it reuses a restored state or builds a
 * new one from the given arguments. Each message is then passed to the external or internal update
 * function, chosen by its type. The single effect handler takes the effects and sends internal
 * messages back.
 */
package com.solvatec.feature.employees.report_data.store

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.success
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * When there is no previous state, the given values serve as both starting and current values,
 * their hash codes are recorded, and the duplicate check begins as a successful false.
 */
internal fun reportDataStoreParams(
    detailsType: EmployeesAnalytics.DetailsType,
    haveToCheckNumberDuplicate: Boolean,
    tags: List<TagDto>,
    employeeNumber: String,
    expenseCenter: ProjectFull?,
    effectHandler: EffectHandler<ReportDataEffect, ReportDataInternalMsg>,
): StoreParams<ReportDataState, ReportDataMsg, ReportDataEffect> = StoreParams(
    start = Start { prevState ->
        val state = prevState ?: ReportDataState(
            detailsType = detailsType,
            haveToCheckNumberDuplicate = haveToCheckNumberDuplicate,
            numberDuplicateExistsOperation = Operation.success(false),
            initialExpenseCenterHashCode = expenseCenter.hashCode(),
            initialEmployeeNumber = employeeNumber,
            initialTagsHashcode = tags.hashCode(),
            employeeNumber = employeeNumber,
            expenseCenter = expenseCenter,
            tags = tags,
        )
        // ObserveInputEvents is requested on every start, whether the state was restored or newly
        // built.
        state to setOf(ReportDataEffect.ObserveInputEvents)
    },
    update = Update { msg, state ->
        when (msg) {
            is ReportDataExternalMsg -> reportDataExternalUpdate(msg, state)
            is ReportDataInternalMsg -> reportDataInternalUpdate(msg, state)
            else -> throw IllegalStateException("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
