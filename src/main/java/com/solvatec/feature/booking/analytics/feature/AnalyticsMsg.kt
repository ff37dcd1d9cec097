/*
 * Sealed root shared by external and internal analytics messages, allowing exhaustive matching.
 */
package com.solvatec.feature.booking.analytics.feature

sealed interface AnalyticsMsg
