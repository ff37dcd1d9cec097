package com.solvatec.feature.employees.citizenship.store

/**
 * Public, unlike the internal state, so screens outside this module can read it.
 */
data class CitizenshipSearchViewState(
    val query: String,
    val refreshing: Boolean,
    val content: Content,
)
