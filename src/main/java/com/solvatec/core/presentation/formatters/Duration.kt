/*
 * Renders a Duration as localized day, hour and minute parts. Whole days come first, then hours
 * and minutes from what is left after subtracting them, so 1 day, 3 hours and 20 seconds yields
 * only the day and hour parts. Zero parts are dropped and the rest are joined with spaces, so
 * anything under a minute gives an empty string.
 */
package com.solvatec.core.presentation.formatters

import com.solvatec.core.presentation.R
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import stg.presentation.resource.ResourceManager

fun Duration.toLocalizedString(resourceManager: ResourceManager): String {
    val days = toInt(DurationUnit.DAYS)
    val hours = (this - days.toDuration(DurationUnit.DAYS)).toInt(DurationUnit.HOURS)
    val minutes = (this - days.toDuration(DurationUnit.DAYS) - hours.toDuration(DurationUnit.HOURS)).toInt(DurationUnit.MINUTES)

    val daysString = resourceManager.string(R.string.days_short, days).takeIf { days != 0 }
    val hoursString = resourceManager.string(R.string.hours_short, hours).takeIf { hours != 0 }
    val minutesString = resourceManager.string(R.string.minutes_short, minutes).takeIf { minutes != 0 }

    return listOfNotNull(daysString, hoursString, minutesString).joinToString(" ")
}
