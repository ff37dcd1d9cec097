/*
 * UI-facing state: the entered tag name and whether a save is running.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.store

data class CreateTagViewState(
    val name: String,
    val isLoading: Boolean,
)
