/*
 * Messages sent into the store from outside: open one service's info by id and title, or close.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

sealed class CartCancellationInfoExternalMsg : CartCancellationInfoMsg {

    data class OpenServiceInfo(
        val serviceId: Long,
        val title: String,
    ) : CartCancellationInfoExternalMsg()

    data object Close : CartCancellationInfoExternalMsg()
}
