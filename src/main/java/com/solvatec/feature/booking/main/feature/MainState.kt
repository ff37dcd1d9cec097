/*
 * Serializable state holding the booking progress flag, clear-all availability, the page list and
 * the starting page.
 */
package com.solvatec.feature.booking.main.feature

import kotlinx.serialization.Serializable

@Serializable
data class MainState(
	val isBookingProgressStatus: Boolean,
	val isClearAllServicesAvailable: Boolean,
	val pages: List<Page>,
	val initialPage: Page
)
