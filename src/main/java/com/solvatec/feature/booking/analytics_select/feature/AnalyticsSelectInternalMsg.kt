/*
 * Declares module-internal AnalyticSelectMsg messages. Their data cases carry Either results with
 * NetworkResponseFailure on the left.
 */
package com.solvatec.feature.booking.analytics_select.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either

internal sealed class AnalyticsSelectInternalMsg: AnalyticSelectMsg {

    data object CloseLoading: AnalyticsSelectInternalMsg()

    data class CompleteSaveValue(
        val value: Long,
        val result: Either<NetworkResponseFailure, Unit>,
    ): AnalyticsSelectInternalMsg()

    /**
     * The Right side carries a Long, and name keeps the submitted text whichever side the result
     * takes.
     */
    data class CompleteAddNewValue(
        val value: Either<NetworkResponseFailure, Long>,
        val name: String
    ): AnalyticsSelectInternalMsg()

    data class CompleteDeleteValue(
        val value: Either<NetworkResponseFailure, Unit>,
    ): AnalyticsSelectInternalMsg()

}
