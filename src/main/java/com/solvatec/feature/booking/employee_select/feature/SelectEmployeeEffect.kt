/*
 * Lists the side effects the employee-selection booking feature can request as cases of one sealed
 * class, so a when over it can cover every case.
 */
package com.solvatec.feature.booking.employee_select.feature

import com.solvatec.core.network.specs.cart.bodyes.BookingAddEmployeeBody
import com.solvatec.core.network.specs.projects.ProjectFull

sealed class SelectEmployeeEffect {
    /**
     * Cases that need no input are data objects, giving each a single instance and a readable
     * toString.
     */
    data object ObserveAccountHeaders : SelectEmployeeEffect()
    data object ObserveProjects : SelectEmployeeEffect()
    data object UpdateProjects : SelectEmployeeEffect()
    data class SendOutputEvent(val event: SelectEmployeeOutputEvent) : SelectEmployeeEffect()
    data class FetchItem(val id: Long) : SelectEmployeeEffect()
    /**
     * Project and document ids may be null; the cart item, employee and company ids are always
     * required.
     */
    data class SetProject(
        val cartItemId: Long,
        val employeeId: Long,
        val projectId: Long?,
        val documentId: Long?,
        val companyId: Long,
    ) : SelectEmployeeEffect()

    data class SaveEmployeeInformation(
        val cartItemId: Long,
        val employeeId: Long,
        val body: BookingAddEmployeeBody.BookingAddEmployeeInformation
    ) : SelectEmployeeEffect()

    data class AddProject(val project: ProjectFull) : SelectEmployeeEffect()
}
