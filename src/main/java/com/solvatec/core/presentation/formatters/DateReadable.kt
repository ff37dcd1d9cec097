/*
 * Wraps a single moment or a start/end range in one sealed type whose variants store only Kalendar
 * values. The companion's invoke operators let callers write DateReadable(...) with a Kalendar,
 * LocalDate or LocalDateTime, and the two-argument forms build an Interval only when an end is
 * given. Single and Interval add constructors that convert kotlinx dates through kalendar.
 */
package com.solvatec.core.presentation.formatters

import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.kalendar
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

sealed class DateReadable {

    companion object {

        operator fun invoke(
            value: Kalendar,
        ): DateReadable = Single(
            value = value,
        )

        operator fun invoke(
            value: LocalDate,
        ): DateReadable = Single(
            value = value,
        )

        operator fun invoke(
            value: LocalDateTime,
        ): DateReadable = Single(
            value = value,
        )

        /**
         * A null or omitted end yields Single(start), so DateReadable(d, null) equals
         * DateReadable(d); any non-null end yields Interval(start, end).
         */
        operator fun invoke(
            start: Kalendar,
            end: Kalendar? = null,
        ): DateReadable = when (end) {
            null -> Single(start)
            else -> Interval(start, end)
        }

        operator fun invoke(
            start: LocalDate,
            end: LocalDate? = null,
        ): DateReadable = when (end) {
            null -> Single(start)
            else -> Interval(start, end)
        }

        operator fun invoke(
            start: LocalDateTime,
            end: LocalDateTime? = null,
        ): DateReadable = when (end) {
            null -> Single(start)
            else -> Interval(start, end)
        }
    }

    data class Single(
        val value: Kalendar,
    ) : DateReadable() {

        /**
         * Converts first and delegates to the primary constructor, so data-class equality compares
         * the converted Kalendar.
         */
        constructor(
            value: LocalDate,
        ) : this(
            value = kalendar(localDate = value),
        )

        constructor(
            value: LocalDateTime,
        ) : this(
            value = kalendar(localDateTime = value),
        )

    }

    data class Interval(
        val start: Kalendar,
        val end: Kalendar,
    ) : DateReadable() {

        /**
         * Each end is converted on its own through the same kalendar overload.
         */
        constructor(
            start: LocalDate,
            end: LocalDate,
        ) : this(
            start = kalendar(localDate = start),
            end = kalendar(localDate = end),
        )

        constructor(
            start: LocalDateTime,
            end: LocalDateTime,
        ) : this(
            start = kalendar(localDateTime = start),
            end = kalendar(localDateTime = end),
        )

    }

}
