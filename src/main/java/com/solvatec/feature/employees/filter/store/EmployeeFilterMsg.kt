/*
 * Sealed root shared by external and internal messages, used as the store's message type.
 */
package com.solvatec.feature.employees.filter.store

sealed interface EmployeeFilterMsg
