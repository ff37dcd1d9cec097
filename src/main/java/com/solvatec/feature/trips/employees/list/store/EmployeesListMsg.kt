/*
 * Sealed root shared by the external and internal employees list store messages.
 */
package com.solvatec.feature.trips.employees.list.store

sealed interface EmployeesListMsg
