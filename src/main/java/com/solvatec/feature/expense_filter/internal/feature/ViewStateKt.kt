/*
 * Maps the filter screen's State into a ViewState for display. Statuses and employees become
 * DisplayElement pairs of readable text and source value, and each is wrapped as Checked or
 * Unchecked by its membership in the state's checked sets. Employees are first narrowed by the
 * search query, then given bolded match text and sorted by that text. Badge counts and the
 * "uncheck all" flags come only from the sizes of the checked sets, so they still count employees
 * that the search hides.
 */
package com.solvatec.feature.expense_filter.internal.feature

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.presentation.formatters.employeeFullReadableFormat
import com.solvatec.core.presentation.formatters.convertToReadableFormat

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.resource.ResourceManager
import stg.std.types.Identifiable

/**
 * Badge texts are null when nothing is checked: 0 checked gives null and 3 gives "3". Statuses
 * keep their input order, while employees are sorted.
 */
internal fun stateTransform(resourceManager: ResourceManager): StateTransform<State, ViewState> =
    StateTransform { state ->
        ViewState(
            statuses = state.statuses
                .map { status -> DisplayElement(status.convertToReadableFormat(resourceManager), status) }
                .map { element ->
                    when (state.checkedStatus.contains(element.element)) {
                        // Statuses are matched against checkedStatus by the status value itself,
                        // while employees below are matched by id.
                        true -> Checkable.Checked(element)
                        else -> Checkable.Unchecked(element)
                    }
                },
            statusesBadgeCountText = state.checkedStatus.size
                .takeIf { it > 0 }
                ?.toString(),
            employees = state.employees
                .let { list ->
                    if (state.employeeSearchQuery.isNotEmpty()) list.search(state.employeeSearchQuery) else list
                }
                .map { employee ->
                    DisplayElement(
                        display = employeeFullReadableFormat(
                            employee.value.surname,
                            employee.value.name,
                            employee.value.patronymic,
                        ).selectPartText(state.employeeSearchQuery),
                        element = employee,
                    )
                }
                .sortedBy { it.display.text }
                .map { element ->
                    when (state.checkedEmployeesId.contains(element.element.id)) {
                        // Sorting happens before wrapping and uses the plain text of the
                        // AnnotatedString, so the bold styling has no effect on order.
                        true -> Checkable.Checked(element)
                        else -> Checkable.Unchecked(element)
                    }
                },
            employeeSearchQuery = state.employeeSearchQuery,
            employeesBadgeCountText = state.checkedEmployeesId.size
                .takeIf { it > 0 }
                ?.toString(),
            isUncheckedAllStatusesAvailable = state.checkedStatus.isNotEmpty(),
            isUncheckedAllEmployeesAvailable = state.checkedEmployeesId.isNotEmpty(),
        )
    }

/**
 * Keeps an employee when any non-null name part starts with the query, ignoring case; the query
 * "an" matches "Anders" but not "Dan". The result is a List because filter on a Set returns one.
 */
private fun Set<Identifiable<ExpenseReportPartResponse.Data.Employee>>.search(
    searchQuery: String,
): List<Identifiable<ExpenseReportPartResponse.Data.Employee>> {
    // listOfNotNull drops a missing part, such as a null patronymic, so that part never fails the
    // check.
    return filter { employee ->
        listOfNotNull(employee.value.surname, employee.value.name, employee.value.patronymic)
            .any { employeePart -> employeePart.startsWith(searchQuery, ignoreCase = true) }
    }
}

/** Bolds every occurrence of [part] that starts a word in this string. */
private fun String.selectPartText(part: String): AnnotatedString {
    return buildAnnotatedString {
        // The full text is appended first so the style ranges found below index into the same
        // characters.
        append(this@selectPartText)
        // An empty query builds no regex and adds no styling. Otherwise the escaped query is
        // matched case-insensitively at the start of the string or after whitespace, and end is
        // range.last + 1 because addStyle takes an exclusive end.
        part
            .takeIf { it.isNotEmpty() }
            ?.let { Regex("(^|\\s)" + Regex.escape(it), RegexOption.IGNORE_CASE) }
            ?.findAll(this@selectPartText)
            ?.map { it.range }
            ?.forEach { range ->
                addStyle(style = SpanStyle(fontWeight = FontWeight.Bold), start = range.first, end = range.last + 1)
            }
    }
}
