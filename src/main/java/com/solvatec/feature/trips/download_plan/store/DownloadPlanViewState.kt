/*
 * Screen-ready state: which content to render and whether saving is enabled.
 */
package com.solvatec.feature.trips.download_plan.store

data class DownloadPlanViewState(
    val content: Content,
    val isSaveAvailable: Boolean,
)
