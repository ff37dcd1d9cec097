/*
 * Formats a DateTimeReadable as text with fixed date-time patterns, or relative to a reference day
 * using localized today and yesterday strings from ResourceManager.
 */
package com.solvatec.core.presentation.formatters

import com.solvatec.core.presentation.R
import stg.datetime.datetime.between
import stg.datetime.datetime.format
import stg.datetime.datetime.now
import kotlinx.datetime.LocalDate
import stg.presentation.resource.ResourceManager

fun DateTimeReadable.short(): String {
    // No else branch is needed while Single is the only subclass; adding one stops these whens
    // compiling until it is handled.
    return when (this) {
        is DateTimeReadable.Single -> value.format("dd MMMM HH:mm")
    }
}

fun DateTimeReadable.shortTimeDate(): String {
    return when (this) {
        is DateTimeReadable.Single -> value.format("HH:mm dd MMMM")
    }
}

fun DateTimeReadable.relativeOfCurrent(
    resourceManager: ResourceManager,
    current: LocalDate = LocalDate.now(),
): String {
    val single = when (this) {
        is DateTimeReadable.Single -> this
    }
    // Only a days value of exactly 0 or 1 gets a relative string; any other count, including
    // negatives, uses dd.MM.yyyy.
    when (single.value.date.between(current).days) {
        0 -> return resourceManager.string(
            R.string.date_relative_of_current_today,
            single.value.format("HH:mm")
        )

        1 -> return resourceManager.string(
            R.string.date_relative_of_current_yesterday,
            single.value.format("HH:mm")
        )

        else -> return single.value.format("dd.MM.yyyy")
    }

}
