package com.solvatec.feature.aeroexpress_search.internal.search.feature

import androidx.compose.ui.text.AnnotatedString
import com.solvatec.core.network.common.dto.TariffType
import kotlin.Pair
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

/**
 * The View state of the aeroexpress search screen
 */
data class SearchViewState(
    val operationStatus: OperationStatus,
    val route: String,
    val routeList: List<Pair<AnnotatedString, AnnotatedString>>,

    val checkInDate: LocalDate,
    val checkOutDate: LocalDate?,
    val dateIn: String,
    val dateOut: String,
    val dateMin: LocalDateTime,
    val employeesCount: Int,
    val travellersInfo: String,
    val tariffType: Spinner<TariffType>,

    val tariff: String,
)
