/*
 * Holds the expense report screen state, where kotlinx serialization keeps only reportOperation,
 * isScannerAvailable and filterConditions.
 */
package com.solvatec.feature.expense_list.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.expense_list.ExpenseListFeatureApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.std.types.Identifiable

/**
 * Transient fields need defaults so decoding can build the object, so a decoded state always
 * starts with an empty reports list and an empty employees set.
 */
@Serializable
internal data class ExpenseReportState(
    @Transient val reports: List<ExpenseReportPartResponse> = emptyList(),
    val reportOperation: Operation<Unit, Unit>,
    val isScannerAvailable: Boolean,
    @Transient val employees: Set<Identifiable<ExpenseReportPartResponse.Data.Employee>> = setOf(),
    val filterConditions: ExpenseListFeatureApi.FilterDependencies.Conditions,
)
