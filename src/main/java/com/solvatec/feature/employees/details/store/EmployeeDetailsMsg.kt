/*
 * Root message type that the details store's update accepts and dispatches by subtype.
 */
package com.solvatec.feature.employees.details.store

sealed interface EmployeeDetailsMsg
