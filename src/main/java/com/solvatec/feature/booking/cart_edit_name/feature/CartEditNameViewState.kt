/*
 * Presentation values: a loading flag, the shown name, and whether saving is allowed.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

data class CartEditNameViewState(
    val isLoading: Boolean,
    val name: String,
    val isSaveAvailable: Boolean
)
