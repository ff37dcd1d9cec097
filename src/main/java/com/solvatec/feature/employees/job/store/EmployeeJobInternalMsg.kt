/*
 * Root for messages the store produces itself; the effect handler is typed with it.
 */
package com.solvatec.feature.employees.job.store

sealed class EmployeeJobInternalMsg : EmployeeJobMsg
