/*
 * Common parent of external and internal messages, so the store accepts both kinds.
 */
package com.solvatec.feature.employees.job.store

sealed interface EmployeeJobMsg
