/*
 * Defines the store messages that carry back the outcomes of network work: an Operation tracking
 * the analytics list, and failure-or-success Either results for adding, deleting and saving
 * values.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import io.github.quarito.monadic.either.Either

sealed class AnalyticSelectInternalMsg : AnalyticSelectMsg {
    data class AnalyticsChanged(
        val analytics: Operation<NetworkFailure, List<AnalyticsItem>>
    ) : AnalyticSelectInternalMsg()

    /**
     * A successful add yields a Long.
     */
    data class CompleteAddNewValue(val value: Either<NetworkResponseFailure, Long>) : AnalyticSelectInternalMsg()
    /**
     * deletedId travels alongside the result because a Unit success holds no id to identify the
     * deleted value.
     */
    data class CompleteDeleteValue(val value: Either<NetworkResponseFailure, Unit>, val deletedId: Long) : AnalyticSelectInternalMsg()
    data class CompleteSaveValue(val value: Either<NetworkResponseFailure, Unit>): AnalyticSelectInternalMsg()
}
