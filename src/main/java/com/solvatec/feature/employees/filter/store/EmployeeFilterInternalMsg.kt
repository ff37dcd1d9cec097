/*
 * Sealed internal message type, the output type of the store's effect handlers.
 */
package com.solvatec.feature.employees.filter.store

internal sealed class EmployeeFilterInternalMsg : EmployeeFilterMsg
