/*
 * Wraps one LocalDateTime for the DateTimeKt formatters, and the companion invoke allows writing
 * DateTimeReadable(value).
 */
package stg.datetime.formatters

import kotlinx.datetime.LocalDateTime

sealed class DateTimeReadable {
    data class Single(val value: LocalDateTime) : DateTimeReadable()


    companion object {
        operator fun invoke(value: LocalDateTime): DateTimeReadable = Single(value)
    }
}
