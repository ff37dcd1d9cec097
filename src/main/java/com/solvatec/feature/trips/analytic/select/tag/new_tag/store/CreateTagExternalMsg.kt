/*
 * Messages from outside the store: go back, save, or a changed tag name.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.store

sealed class CreateTagExternalMsg : CreateTagMsg {
    data object Back : CreateTagExternalMsg()
    data object Save : CreateTagExternalMsg()

    data class NameChanged(
        val name: String,
    ) : CreateTagExternalMsg()
}
