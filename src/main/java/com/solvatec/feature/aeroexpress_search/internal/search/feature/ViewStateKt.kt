/*
 * Turns the search state into what the screen shows. Routes become pairs of styled strings, dates
 * become formatted labels, the traveller count picks one of several string resources, and tariffs
 * become spinner entries. All tariff text comes through the resource manager.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

import com.solvatec.core.network.common.dto.StationType
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.tariffToTextFormat
import com.solvatec.feature.aeroexpress_search.R

import io.github.quarito.keemun.core.StateTransform

import java.util.Locale

import stg.datetime.datetime.format
import stg.presentation.resource.ResourceManager

fun searchStateTransform(resourceManager: ResourceManager): StateTransform<SearchState, SearchViewState> = StateTransform { state ->
    // Tariff name with only the first letter capitalized, used in the travellers text.
    val tariffText = state.tariffType.tariffToTextFormat(resourceManager).lowercase().replaceFirstChar {
        // After lowercasing, only the first character is capitalized, so a formatted tariff of
        // "BUSINESS CLASS" becomes "Business class".
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }
    // A missing check-out date gives null for checkOutDate and an empty dateOut label.
    SearchViewState(
        operationStatus = when(state.statusOperation) {
            is Operation.Failure -> OperationStatus.Failure
            // The when has no else branch, so each Operation case must map to a status. Preparing
            // is matched as a single value, not by type.
            Operation.Preparing -> OperationStatus.Preparing
            is Operation.Success -> OperationStatus.Success
        },
        route = state.route,
        routeList = state.routeList.map { route ->
            when (route.from.type) {
                // Airport endpoints are shown in bold. Stations and endpoints with no type (null)
                // are shown plain.
                StationType.AIRPORT -> AnnotatedString(
                    text = route.from.name,
                    spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                )
                StationType.STATION, null -> AnnotatedString(text = route.from.name)
            } to when (route.to.type) {
                StationType.AIRPORT -> AnnotatedString(
                    text = route.to.name,
                    spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                )
                StationType.STATION, null -> AnnotatedString(text = route.to.name)
            }
        },
        checkInDate = state.checkInDate.date,
        checkOutDate = state.checkOutDate?.date,
        dateIn = state.checkInDate.format("d MMMM, E"),
        dateOut = state.checkOutDate?.format("d MMMM, E") ?: "",
        dateMin = state.checkInDate,
        employeesCount = state.employeesCount,
        travellersInfo = when(state.employeesCount) {
            // Counts of 1, 2–4 and 5–10 each use their own string resource, passing the count and
            // tariffText. For example, 3 uses travellers2. Any other count, including 0 or 11,
            // yields an empty string.
            1 -> resourceManager.string(
                resId = R.string.aeroexpress_travellers1,
                state.employeesCount,
                tariffText
            )
            in 2.rangeTo(4) -> resourceManager.string(
                resId = R.string.aeroexpress_travellers2,
                state.employeesCount,
                tariffText
            )
            in 5.rangeTo(10) -> resourceManager.string(
                resId = R.string.aeroexpress_travellers3,
                state.employeesCount,
                tariffText
            )
            else -> ""
        },
        tariffType = Spinner(
            current = state.tariffType.tariffToTextFormat(resourceManager) to state.tariffType,
            availableItems = state.tariffTypeList.map { tariff ->
                tariff.tariffToTextFormat(resourceManager) to tariff
            }
        ),
        tariff = state.tariffType.tariffToTextFormat(resourceManager)
    )
}
