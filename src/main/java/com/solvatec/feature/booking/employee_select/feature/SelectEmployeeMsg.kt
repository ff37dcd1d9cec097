package com.solvatec.feature.booking.employee_select.feature

/**
 * Represents an Action in MVI pattern.
 */
sealed interface SelectEmployeeMsg
