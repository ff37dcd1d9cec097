/*
 * Serializable feature state: the target cart id, the current name, whether it passed validation,
 * and an optional edit operation.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable

@Serializable
data class CartEditNameState(
    val cartId: Long,
    val name: String,
    val isNameValid: Boolean,
    val editOperations: Operation<Unit, Unit>?
)
