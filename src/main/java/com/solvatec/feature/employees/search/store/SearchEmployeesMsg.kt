/*
 * Sealed supertype of external and internal messages, so a `when` over it can be exhaustive.
 */
package com.solvatec.feature.employees.search.store

sealed interface SearchEmployeesMsg
