/*
 * Declares the marker type for the analytic-select feature's messages.
 */
package com.solvatec.feature.booking.analytics_select.feature

sealed interface AnalyticSelectMsg
