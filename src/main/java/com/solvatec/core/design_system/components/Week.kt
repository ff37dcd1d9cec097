package com.solvatec.core.design_system.components

import kotlinx.datetime.LocalDateTime

/**
 * A row of a month in the calendar: its index within the month, its first and last day (which
 * may fall in the neighbouring month), and the month it is shown in.
 */
data class Week(
    val number: Int,
    val firstDay: LocalDateTime,
    val lastDay: LocalDateTime,
    val yearMonth: LocalDateTime,
)
