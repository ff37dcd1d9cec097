/*
 * Wraps a LocalDateTime in a sealed type whose one variant, Single, the companion invoke builds.
 */
package com.solvatec.core.presentation.formatters

import kotlinx.datetime.LocalDateTime

sealed class DateTimeReadable {

    companion object {

        operator fun invoke(value: LocalDateTime): DateTimeReadable = Single(value)

    }

    data class Single(
        val value: LocalDateTime,
    ) : DateTimeReadable()

}
