/*
 * Sealed marker interface with no members; EmployeePersonalInternalMsg is one shown implementer.
 */
package com.solvatec.feature.employees.personal.store

sealed interface EmployeePersonalMsg
