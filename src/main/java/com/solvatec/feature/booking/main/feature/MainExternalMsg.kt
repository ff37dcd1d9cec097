/*
 * Message variants for clearing all services or carrying a BookingAnalytics.Main event to send.
 */
package com.solvatec.feature.booking.main.feature

import com.solvatec.feature.booking.common.BookingAnalytics

sealed class MainExternalMsg : MainMsg {

	data object ClearAllServices : MainExternalMsg()

	// Analytics

	data class SendAnalytics(val event: BookingAnalytics.Main) : MainExternalMsg()

}
