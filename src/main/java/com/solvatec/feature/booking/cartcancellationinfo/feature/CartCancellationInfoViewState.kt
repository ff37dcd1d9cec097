/*
 * Render model with one id and one title for each listed service.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

data class CartCancellationInfoViewState(
    val items: List<Item>,
) {

    data class Item(
        val id: Long,
        val title: String,
    )
}
