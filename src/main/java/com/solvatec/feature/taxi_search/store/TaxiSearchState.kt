/*
 * Holds taxi search state in one serializable data class. Fields marked @Transient are skipped
 * when it is serialized and take their defaults when it is decoded. So errors, the sum limits of 1
 * to 41667, operation and informant reset after a restore, while ndsConst is kept.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.network.common.dto.TaxiType
import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import io.github.quarito.monadic.lce.LCE
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import today.solvatec.core.entity_store.endpoint.ConstantsResponse

/**
 * Both class selections are sets, so each taxi type appears at most once in each; sum and date may
 * be null.
 */
@Serializable
data class TaxiSearchState(
    val selectedClasses: Set<TaxiType>,
    val selectingClasses: Set<TaxiType>,
    val count: Int,
    val classes: List<TaxiType>,
    val sum: Long?,
    val nds: Double,
    val date: Pair<LocalDate, LocalDate>?,
    @Transient
    val errors: Set<TaxiError> = emptySet(),
    val isShowErrors: Boolean,
    @Transient
    val minSum: Long = 1,
    @Transient
    val maxSum: Long = 41667,
    val ndsConst: LCE<Unit, ConstantsResponse,
            HttpFailure<HttpErrorResponse<String>>> = LCE.Loading(),
    @Transient
    val operation: Operation<Unit, Unit>? = null,
    @Transient
    val informant: Operation<NetworkFailure, InformantResponse> = Operation.preparing(),
) {
    /**
     * Validation error kinds. The errors field holds them as a set, so each kind is present at
     * most once, and none survive decoding.
     */
    enum class TaxiError {
        FILL_SUM, BIG_SUM, SMALL_SUM, CHOOSE_DATES,
    }
}
