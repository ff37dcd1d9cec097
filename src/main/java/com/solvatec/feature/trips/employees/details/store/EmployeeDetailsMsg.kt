/*
 * Root message type for the employee details store, covering internal and external messages.
 */
package com.solvatec.feature.trips.employees.details.store

sealed interface EmployeeDetailsMsg
