/*
 * Display-ready state: analytics rows, tag text and save-button visibility.
 */
package com.solvatec.feature.booking.analytics.feature

data class AnalyticsViewState(
    val analytics: List<Analytics>,
    val currentTags: String?,
    val visibleSaveButton: Boolean
) {
    /**
     * A plain class, so rows compare by identity.
     */
    class Analytics(
        val id: Long,
        val name: String,
        val value: String
    )
}
