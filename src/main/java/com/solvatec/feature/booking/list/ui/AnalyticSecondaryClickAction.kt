/*
 * Binds one analytic to onAnalyticClick the same way the primary click action does: invoking it
 * passes the stored analytic's id.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState.Loaded

internal class AnalyticSecondaryClickAction(
private val onAnalyticClick: (Long) -> Unit,
private val analytic: Loaded.Analytic,
): () -> Unit {

    override fun invoke() = onAnalyticClick(analytic.id)
}
