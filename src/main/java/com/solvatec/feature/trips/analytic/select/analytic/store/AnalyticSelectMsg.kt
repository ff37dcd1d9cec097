/*
 * Marker type shared by the external and internal message hierarchies.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

sealed interface AnalyticSelectMsg
