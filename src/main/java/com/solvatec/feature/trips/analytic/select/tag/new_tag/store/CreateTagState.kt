/*
 * Holds the entered tag name and the create request's status; @Transient leaves operation out of
 * serialization, so a restored state has it null.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.store

import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CreateTagState(
    val name: String,
    @Transient
    val operation: Operation<Unit, Unit>? = null,
)
