/*
 * Messages that come from outside the store, which Feature sends to externalUpdater; OrderDetail
 * and Remove each carry a Long id.
 */
package com.solvatec.feature.booking.orderstatuses.feature

sealed class ExternalMsg : OrderStatusesMsg {
    data object Opened : ExternalMsg()
    data object Refresh : ExternalMsg()
    data object CloseBookingBanner : ExternalMsg()
    data object OpenTravelChat : ExternalMsg()
    data class OrderDetail(val id: Long) : ExternalMsg()
    data class Remove(val id: Long) : ExternalMsg()
}
