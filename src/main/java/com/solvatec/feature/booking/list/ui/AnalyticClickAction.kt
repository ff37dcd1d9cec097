/*
 * Binds one analytic row to a click handler, so invoking it reports that analytic's id to
 * onAnalyticClick.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState.Loaded

internal class AnalyticClickAction(
private val onAnalyticClick: (Long) -> Unit,
private val analytic: Loaded.Analytic,
): () -> Unit {

    override fun invoke() = onAnalyticClick(analytic.id)
}
