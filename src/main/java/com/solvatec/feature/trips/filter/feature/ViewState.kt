/*
 * Turns the filter feature state into what the filter screen draws. Checked employees become
 * labelled items, their count becomes the top bar badge, and the autocomplete operation picks one
 * of four content cases: loading, failure, empty, or a loaded list where each found employee is
 * marked checked or unchecked. The transform only reads its input and keeps nothing between calls.
 */
package com.solvatec.feature.trips.filter.feature

import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.employeeShortReadableFormat
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

internal fun filterStateTransform(): StateTransform<FilterState, FilterViewState> {
    return StateTransform { it.run {
        FilterViewState(
            searchQuery = searchQuery,
            checkedEmployees = checkedEmployees.map { part ->
                DisplayElement(
                    display = employeeShortReadableFormat(part.surname, part.name, part.patronymic),
                    element = part,
                )
            },
            badge = checkedEmployees.run {
                // The text is the plain count, and the badge shows only when something is checked,
                // so two employees give "2" visible and none gives "0" hidden.
                FilterViewState.Badge(
                    text = size.toString(),
                    isVisible = isNotEmpty(),
                )
            },
            content = when (autocompleteOperation) {
                // No operation yet is treated the same as one still in progress.
                null, Operation.Preparing -> FilterViewState.Content.Loading
                is Operation.Failure -> FilterViewState.Content.Failure
                is Operation.Success -> employees.run {
                    when {
                        isEmpty() -> FilterViewState.Content.Empty
                        else -> FilterViewState.Content.Loaded(
                            list = map { part ->
                                DisplayElement(
                                    display = part.fullName,
                                    element = part,
                                )
                            }.map { item ->
                                checkedEmployees.run {
                                    when {
                                        // An employee is checked when it equals an entry in
                                        // checkedEmployees; found rows use fullName, while checked
                                        // items use the short format built from surname, name and
                                        // patronymic.
                                        item.element in this -> Checkable.Checked(
                                            value = item,
                                        )
                                        else -> Checkable.Unchecked(
                                            value = item,
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            },
        )
    } }
}
