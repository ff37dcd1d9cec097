/*
 * Builds the one-line summary of a region hotel search: the stay dates with optional check-in and
 * check-out times, the guest count and, when the redesign flag is on, the room count. title passes
 * the dates to format, which picks a date pattern from the gap between them, and convertToReadable
 * renders the times.
 */
package com.solvatec.feature.hotel.common.formatter

import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import kotlinx.datetime.LocalTime
import stg.datetime.calendar.currentTime
import stg.datetime.calendar.daysBetweenMod
import stg.datetime.calendar.monthsBetween
import stg.datetime.calendar.dateStringify
import stg.datetime.calendar.yearsBetween
import stg.presentation.resource.ResourceManager

/**
 * listOfNotNull drops the room entry when redesignEnable is false, so by default only the dates
 * and the guest plural are joined with ", ".
 */
internal fun SearchByRegionInfo.title(
    resourceManager: ResourceManager,
    redesignEnable: Boolean = false,
): String = listOfNotNull(
    DateReadable.Interval(
        start = checkInDate,
        end = checkOutDate,
    ).format(
        inTime = checkInTime,
        outTime = checkOutTime,
    ),
    resourceManager.quantityString(
        resId = R.plurals.sw_hotel_guest,
        quantity = guestsCount,
        guestsCount.toString(),
    ),
    if (redesignEnable) {
        resourceManager.quantityString(
            resId = R.plurals.sw_hotel_room,
            quantity = roomsCount,
            roomsCount.toString(),
        )
    } else {
        null
    }
).joinToString(separator = ", ")

/**
 * Puts the time inside the pattern so the same dateStringify call renders it, e.g. "dd" with 14:05
 * gives "dd (14:05)".
 */
private fun formatPattern(pattern: String, time: LocalTime?): String =
    if (time != null) {
        "$pattern (${time.convertToReadable()})"
    } else {
        pattern
    }

private fun DateReadable.Interval.format(inTime: LocalTime?, outTime: LocalTime?): String {
    // The year goes only on the end date, and only when the check-out year differs from the
    // current year.
    val year = if (end.year != currentTime().year) " yyyy" else ""
    val formattedString =  when {
        // When both daysBetweenMod and monthsBetween are nonzero, the start date also shows its
        // month, plus its year if yearsBetween is nonzero.
        daysBetweenMod(start, end) != 0 && monthsBetween(start, end) != 0 -> {
            when {
                monthsBetween(start, end) == 0 -> {
                    with(start) {
                        dateStringify(formatPattern(pattern = "dd", time = inTime)) +
                                " — " +
                                end.dateStringify(formatPattern(pattern = "dd MMM$year", time = outTime))
                    }
                }

                yearsBetween(start, end) == 0 -> {
                    with(start) {
                        dateStringify(formatPattern(pattern = "dd MMM", time = inTime)) +
                                " — " +
                                end.dateStringify(formatPattern(pattern = "dd MMM$year", time = outTime))
                    }
                }

                else -> {
                    with(start) {
                        dateStringify(formatPattern(pattern = "dd MMM yyyy", time = inTime)) +
                                " — " +
                                end.dateStringify(formatPattern(pattern = "dd MMM yyyy", time = outTime))
                    }
                }
            }
        }

        else -> {
            // The start shows only its day here, and the month and any year come from the end
            // date.
            with(start) {
                dateStringify(formatPattern(pattern = "dd", time = inTime)) +
                        " — " +
                        end.dateStringify(formatPattern(pattern = "dd MMM$year", time = outTime))
            }
        }
    }
    // Strips every period from the whole result, times included.
    return formattedString.replace(".", "")
}

/**
 * Pads hour and minute to two digits and drops seconds, e.g. 9:05 becomes "09:05".
 */
private fun LocalTime.convertToReadable(): String =
    "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"
