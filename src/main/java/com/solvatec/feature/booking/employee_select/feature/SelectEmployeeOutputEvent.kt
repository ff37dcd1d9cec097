/*
 * Lists the events the employee-selection feature sends out: some carry a booking item part or a
 * notification message, the rest carry no data.
 */
package com.solvatec.feature.booking.employee_select.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

/**
 * Because the class is sealed, a `when` over these events can be exhaustive without an else
 * branch.
 */
sealed class SelectEmployeeOutputEvent {

    data object Close : SelectEmployeeOutputEvent()
    data object CloseSelectionScreen: SelectEmployeeOutputEvent()
    data class SendEmployees(val item: BookingItemPartResponse): SelectEmployeeOutputEvent()
    data class SendNotification(val message: InAppNotificationService.Message): SelectEmployeeOutputEvent()

    /**
     * These payload-free objects differ only by type.
     */
    data object Company : SelectEmployeeOutputEvent()
    data object Department: SelectEmployeeOutputEvent()
    data object Project: SelectEmployeeOutputEvent()
    data object Document: SelectEmployeeOutputEvent()
    data object OpenAddingProject: SelectEmployeeOutputEvent()

}
