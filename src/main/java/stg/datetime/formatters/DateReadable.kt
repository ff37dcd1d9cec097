/*
 * Holds either one calendar value or a start and end pair for readable date output. Both cases
 * accept Kalendar, LocalDate or LocalDateTime, and the secondary constructors convert the latter
 * two through kalendar(). Companion invoke operators let callers write DateReadable(...) and get
 * Single or Interval depending on whether an end is given.
 */
package stg.datetime.formatters

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.kalendar

sealed class DateReadable {
    data class Single(val value: Kalendar) : DateReadable() {
        constructor(value:LocalDateTime): this(kalendar(value))
        constructor(value:LocalDate): this(kalendar(value))
    }

    data class Interval(val start: Kalendar, val end: Kalendar) : DateReadable() {
        constructor(start:LocalDateTime, end: LocalDateTime): this(kalendar(start), kalendar(end))
        constructor(start:LocalDate, end: LocalDate): this(kalendar(start), kalendar(end))
    }


    companion object {
        operator fun invoke(value: Kalendar): DateReadable = Single(value)

        operator fun invoke(value: LocalDate): DateReadable = Single(value)

        operator fun invoke(value: LocalDateTime): DateReadable = Single(value)

        /**
         * A null end yields Single, so DateReadable(start, null) equals DateReadable(start).
         * One-argument calls bind to the single-parameter overloads above, since Kotlin prefers
         * the overload that needs no defaults.
         */
        operator fun invoke(start: Kalendar, end: Kalendar? = null): DateReadable =
            if (end != null) Interval(start, end) else Single(start)

        operator fun invoke(start: LocalDateTime, end: LocalDateTime? = null): DateReadable =
            if (end != null) Interval(start, end) else Single(start)

        operator fun invoke(start: LocalDate, end: LocalDate? = null): DateReadable =
            if (end != null) Interval(start, end) else Single(start)
    }
}
