/*
 * Sealed parent letting one handler take external and internal messages alike.
 */
package com.solvatec.feature.trips.analytic.list.feature

sealed interface AnalyticsMsg
