/*
 * Immutable state for a pricing result view, pairing raw values such as dates, statuses and the
 * tariff spinner with preformatted strings like dateIn, total and travellersInfo. As a data class,
 * it is compared by value and changed through copy().
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import androidx.compose.ui.text.AnnotatedString
import com.solvatec.core.network.common.dto.PricingStatus
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.internal.search.feature.OperationStatus
import com.solvatec.feature.aeroexpress_search.internal.search.feature.Spinner
import kotlin.Pair
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

/**
 * checkOutDate is the only nullable field, but dateOut remains a non-null String, so some dateOut
 * text must be supplied even when there is no checkout date.
 */
data class ResultViewState(
    val statusOperation: OperationStatus,
    val status: PricingStatus,

    val route: String,
    val routeList: List<Pair<AnnotatedString, AnnotatedString>>,

    val checkInDate: LocalDate,
    val checkOutDate: LocalDate?,
    val dateIn: String,
    val dateOut: String,
    val dateMin: LocalDateTime,
    val interval: String,

    val employeesCount: Int,
    val travellersInfo: String,

    val tariffType: Spinner<TariffType>,
    val tariff: String,
    val count: String,
    val total: String,
    val tariffDescription: String,
)
