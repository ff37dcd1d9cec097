/*
 * Holds three kotlinx-serialization request bodies carrying company, department, project and
 * cart-item identifiers, nested inside one sealed class.
 */
package com.solvatec.core.network.specs.cart.bodyes

import kotlinx.serialization.Serializable

@Serializable
sealed class BookingAddEmployeeBody{
    @Serializable
    data class BookingAddEmployeeCompany(
        val companyId: Long,
        val departmentId: Long
    )

    @Serializable
    data class BookingAddEmployeeInformation(
        val companyId: Long,
        val departmentId: Long?,
        val documentId: Long?,
        val projectId: Long
    )

    /**
     * travelApprovalRequestId defaults to null, so callers may omit it, and kotlinx.serialization
     * leaves it out of encoded output unless encodeDefaults is enabled.
     */
    @Serializable
    data class BookingAddEmployee(
        val cartItemIds: List<Long>,
        val employeeId: Long,
        val travelApprovalRequestId: Long? = null
    )
}
