/*
 * Builds the keemun StateTransform that turns a ResultState into the ResultViewState the result
 * screen displays. Each call derives ready-to-show values from one state: route endpoints as
 * AnnotatedStrings, formatted check-in and check-out dates, ticket and traveller subtitles chosen
 * by count, a combined pricing status, a ruble total, a tariff spinner, and a description chosen
 * by tariff and number of pricing entries. All text goes through the supplied ResourceManager. The
 * transform keeps no state of its own and reads only the incoming state.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

import com.solvatec.core.network.common.dto.PricingStatus
import com.solvatec.core.network.common.dto.StationType
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.search.feature.OperationStatus
import com.solvatec.feature.aeroexpress_search.internal.search.feature.Spinner

import io.github.quarito.keemun.core.StateTransform

import java.util.Locale

import stg.datetime.datetime.format
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.resource.ResourceManager

internal fun resultStateTransform(resourceManager: ResourceManager): StateTransform<ResultState, ResultViewState> = StateTransform<ResultState, ResultViewState> {
    // The tariff label is lowercased, then its first character is title-cased in the default
    // locale. For example, "BUSINESS CLASS" becomes "Business class". This value is used only
    // inside the traveller subtitle.
    val tariff = it.tariffType.tariffToTextFormat(resourceManager)
        .lowercase()
        .replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString() }

    // This when has no else branch, so it compiles only while every Operation subtype is listed.
    // Preparing is matched by equality and the other two by type.
    val status = when (it.statusOperation) {
        Operation.Preparing -> OperationStatus.Preparing
        is Operation.Failure -> OperationStatus.Failure
        is Operation.Success -> OperationStatus.Success
    }
    val route = it.route
    // Each route becomes a (from, to) pair. Airport endpoints are bold, while station endpoints
    // and endpoints with a null type stay plain.
    val listAeroexpresses = it.routeList.map { item ->
        val from = when (item.from.type) {
            StationType.AIRPORT -> AnnotatedString(text = item.from.name, spanStyle = SpanStyle(fontWeight = FontWeight.Bold))
            StationType.STATION -> AnnotatedString(text = item.from.name)
            null -> AnnotatedString(text = item.from.name)
        }
        val to = when (item.to.type) {
            StationType.AIRPORT -> AnnotatedString(text = item.to.name, spanStyle = SpanStyle(fontWeight = FontWeight.Bold))
            StationType.STATION -> AnnotatedString(text = item.to.name)
            null -> AnnotatedString(text = item.to.name)
        }
        from to to
    }
    val dateIn = it.checkInDate.date
    val dateOut = it.checkOutDate?.date
    val title = it.checkInDate.format("d MMMM, E")
    val subtitleDate = it.checkOutDate?.format("d MMMM, E") ?: ""
    // When there is a check-out date, the interval comes from DateReadable.Interval. Otherwise it
    // is only the check-in date as "d MMMM".
    val subtitleInterval = it.checkOutDate?.let { checkout -> DateReadable.Interval(it.checkInDate, checkout).format() } ?: it.checkInDate.format("d MMMM")

    val employeesCount = it.employeesCount
    // Ticket counts are summed across all pricing entries, and a null count adds 0.
    val countTickets = it.pricing.sumOf { dto -> dto.count ?: 0 }
    // Counts 1, 2–4 and 5–20 each select their own string resource. A count of 0 or above 20
    // yields an empty subtitle, so 21 tickets shows "".
    val subtitleCountTickets: String = when {
        countTickets == 1 -> resourceManager.string(R.string.aeroexpress_ticket1, countTickets)
        countTickets in 2..4 -> resourceManager.string(R.string.aeroexpress_ticket2, countTickets)
        countTickets in 5..20 -> resourceManager.string(R.string.aeroexpress_ticket3, countTickets)
        else -> ""
    }

    // status pricing
    val statusPricingList = it.pricing.map { price -> price.status }
    // A single ERROR entry makes the whole result ERROR. Any other status values, and an empty
    // pricing list, give SUCCESS.
    val statusPricing = if (statusPricingList.contains(PricingStatus.ERROR)) PricingStatus.ERROR else PricingStatus.SUCCESS
    // total
    val total = it.pricing.sumOf { price -> price.variants.firstOrNull()?.tariffs?.firstOrNull()?.total?.toDouble() ?: 0.0 }
    // Each pricing entry adds only its first variant's first tariff total, and a missing total
    // adds 0.0. For example, entries of 500 and missing sum to 500.0. The sum is narrowed to Float
    // before formatting.
    val subtitleTotal = total.toFloat().convertToRubFormat(resourceManager)

    // employees
    val employees = it.employeesCount
    // This uses the same banding as tickets, but the top band ends at 10, so 11 travellers yields
    // "". The count and the title-cased tariff are passed as format arguments.
    val subtitleEmployees: String = when {
        employees == 1 -> resourceManager.string(R.string.aeroexpress_travellers1, it.employeesCount, tariff)
        employees in 2..4 -> resourceManager.string(R.string.aeroexpress_travellers2, it.employeesCount, tariff)
        employees in 5..10 -> resourceManager.string(R.string.aeroexpress_travellers3, it.employeesCount, tariff)
        else -> ""
    }

    // This label comes from it.tariff, while the spinner below is built from it.tariffType, which
    // is a separate field.
    val spinnerTariff = it.tariff.tariffToTextFormat(resourceManager)

    // Each spinner entry pairs display text with its enum value, so a selected label maps back to
    // a TariffType.
    val spinnerTariffType = Spinner(
        current = it.tariffType.tariffToTextFormat(resourceManager) to it.tariffType,
        availableItems = it.tariffTypeList.map { tariffType ->
            tariffType.tariffToTextFormat(resourceManager) to tariffType
        }
    )

    // Only STANDARD and BUSINESS get a description; every other tariff gives "".
    val description = when (it.tariff) {
        TariffType.STANDARD -> {
            // One pricing entry selects the one-way text with dateTo as "d MMMM". Two entries
            // select the two-way text with years, and a null dateBack becomes "". Any other size
            // gives "".
            when (it.pricing.size) {
                1 -> resourceManager.string(R.string.aeroexpress_standard_oneway, it.dateTo.format("d MMMM"))
                2 -> resourceManager.string(
                    R.string.aeroexpress_standard_twoway,
                    it.dateTo.format("d MMMM yyyy"),
                    it.dateBack?.format("d MMMM yyyy").orEmpty()
                )

                else -> ""
            }
        }

        TariffType.BUSINESS -> {
            when (it.pricing.size) {
                1 -> resourceManager.string(R.string.aeroexpress_business_oneway, it.dateTo.format("d MMMM"))
                2 -> resourceManager.string(
                    R.string.aeroexpress_business_twoway,
                    it.dateTo.format("d MMMM yyyy"),
                    it.dateBack?.format("d MMMM yyyy").orEmpty()
                )

                else -> ""
            }
        }

        else -> ""
    }

    // checkInDate and checkOutDate carry the raw date parts, dateIn and dateOut the formatted
    // text, and dateMin the unformatted check-in value.
    ResultViewState(
        statusOperation = status,
        status = statusPricing,
        route = route,
        routeList = listAeroexpresses,
        checkInDate = dateIn,
        checkOutDate = dateOut,
        dateIn = title,
        dateOut = subtitleDate,
        dateMin = it.checkInDate,
        interval = subtitleInterval,
        employeesCount = employeesCount,
        travellersInfo = subtitleEmployees,
        tariffType = spinnerTariffType,
        tariff = spinnerTariff,
        count = subtitleCountTickets,
        total = subtitleTotal,
        tariffDescription = description
    )
}
