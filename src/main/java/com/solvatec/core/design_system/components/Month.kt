/*
 * One calendar month as a date-time plus its list of Week rows.
 */
package com.solvatec.core.design_system.components

import kotlinx.datetime.LocalDateTime

data class Month (
    val yearMonth: LocalDateTime,
    val weeks: List<Week>
)
