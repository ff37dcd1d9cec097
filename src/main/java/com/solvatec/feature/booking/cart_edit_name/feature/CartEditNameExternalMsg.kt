/*
 * Messages coming from outside the feature: closing it, validating a candidate name, and saving a
 * new name.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

sealed class CartEditNameExternalMsg : CartEditNameMsg {
    object Close : CartEditNameExternalMsg()
    data class ValidateName(val newName: String) : CartEditNameExternalMsg()
    data class SaveNewName(val newName: String) : CartEditNameExternalMsg()
}
