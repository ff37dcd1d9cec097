package com.solvatec.feature.booking.analytics_select.feature

/**
 * Sealed, so every subtype must live in this module and package.
 */
internal sealed interface AnalyticSelectMsg
