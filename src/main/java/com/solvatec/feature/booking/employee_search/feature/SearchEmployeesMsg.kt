/*
 * Sealed root of both message classes, so a when can match them exhaustively.
 */
package com.solvatec.feature.booking.employee_search.feature

sealed interface SearchEmployeesMsg
