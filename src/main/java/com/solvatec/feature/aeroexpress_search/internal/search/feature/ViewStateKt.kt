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

fun searchStateTransform(resourceManager: ResourceManager): StateTransform<SearchState, SearchViewState> = StateTransform { s ->
    // Tariff name with only the first letter capitalized, used in the travellers text.
    val tariffText = s.tariffType.tariffToTextFormat(resourceManager).lowercase().replaceFirstChar {
        // This uses the same capitalization as the fare type: the formatted tariff text is
        // lowercased, then its first letter is title-cased in the default locale.
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }
    SearchViewState(
        operationStatus = when(s.statusOperation) {
            is Operation.Failure -> OperationStatus.Failure
            // Preparing is a single object, so it is matched by value, unlike the Failure and
            // Success classes.
            Operation.Preparing -> OperationStatus.Preparing
            is Operation.Success -> OperationStatus.Success
        },
        route = s.route,
        routeList = s.routeList.map { route ->
            when (route.from.type) {
                // Airport names are shown bold on either end of the route.
                StationType.AIRPORT -> AnnotatedString(
                    text = route.from.name,
                    spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                )
                // A missing station type is rendered like a plain station, without bold.
                StationType.STATION, null -> AnnotatedString(text = route.from.name)
            } to when (route.to.type) {
                StationType.AIRPORT -> AnnotatedString(
                    text = route.to.name,
                    spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
                )
                StationType.STATION, null -> AnnotatedString(text = route.to.name)
            }
        },
        checkInDate = s.checkInDate.date,
        checkOutDate = s.checkOutDate?.date,
        dateIn = s.checkInDate.format("d MMMM, E"),
        dateOut = s.checkOutDate?.format("d MMMM, E") ?: "",
        dateMin = s.checkInDate,
        employeesCount = s.employeesCount,
        travellersInfo = when(s.employeesCount) {
            // Counts 1, 2 to 4 and 5 to 10 each use their own string, with the count and tariff
            // text as format arguments. Any other count, including 0, gives empty text.
            1 -> resourceManager.string(
                resId = R.string.aeroexpress_travellers1,
                s.employeesCount,
                tariffText
            )
            in 2.rangeTo(4) -> resourceManager.string(
                resId = R.string.aeroexpress_travellers2,
                s.employeesCount,
                tariffText
            )
            in 5.rangeTo(10) -> resourceManager.string(
                resId = R.string.aeroexpress_travellers3,
                s.employeesCount,
                tariffText
            )
            else -> ""
        },
        tariffType = Spinner(
            current = s.tariffType.tariffToTextFormat(resourceManager) to s.tariffType,
            availableItems = s.tariffTypeList.map { tariff ->
                tariff.tariffToTextFormat(resourceManager) to tariff
            }
        ),
        tariff = s.tariffType.tariffToTextFormat(resourceManager)
    )
}
