/*
 * Models what the taxi search screen can show: a preparing placeholder, a filled form with
 * preformatted texts, per-field errors and checkable taxi classes, or an error carrying an
 * optional HTTP failure.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.network.common.dto.TaxiType
import kotlinx.datetime.LocalDate
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import stg.presentation.business.Checkable

sealed interface TaxiSearchViewState {
    data object Preparing : TaxiSearchViewState
    data class Content(
        val serviceInfo: String?,

        val dateText: String,
        val date: Pair<LocalDate, LocalDate>?,
        val isSaveClassAvailable: Boolean,
        val classesText: String,
        val count: Int,
        val dateError: String?,
        val errors: List<String>?,
        val classesSelect: List<Checkable<Class>>,
        val sumError: String?,
        val sum: String,
        val nds: String,
        val isLoading: Boolean,
        val voucherDateInfo: String?,

        val maxCount: Int = 10,
        val minCount: Int = 1,
    ) : TaxiSearchViewState {
        /**
         * Keeps the localized label next to its TaxiType, so a checked item still identifies the
         * type it stands for.
         */
        data class Class(
            val name: String,
            val type: TaxiType,
        )
    }

    data class Error(
        val error: HttpFailure<HttpErrorResponse<String>>?,
    ) : TaxiSearchViewState
}
