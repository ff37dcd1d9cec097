/*
 * Models a date-period choice as one of two payload-free options, Month or Year, or as a Custom
 * pair of start and end LocalDate values.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import kotlinx.datetime.LocalDate

sealed class DatePeriodFilter {

    data object Month : DatePeriodFilter()
    data object Year : DatePeriodFilter()
    data class Custom(
        val start: LocalDate,
        val end: LocalDate,
    ) : DatePeriodFilter()
}
