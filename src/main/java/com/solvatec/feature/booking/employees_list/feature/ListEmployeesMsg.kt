/*
 * Sealed root that both the external and internal list message types implement.
 */
package com.solvatec.feature.booking.employees_list.feature

sealed interface ListEmployeesMsg
