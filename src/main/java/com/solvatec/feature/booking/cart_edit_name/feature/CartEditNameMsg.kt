/*
 * Common sealed parent of the external and internal message hierarchies.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

sealed interface CartEditNameMsg
