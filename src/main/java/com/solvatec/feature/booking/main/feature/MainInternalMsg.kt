/*
 * Message variants carrying refreshed account and booking data, or a new booking progress flag.
 */
package com.solvatec.feature.booking.main.feature

import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.entities.booking.BookingData

sealed class MainInternalMsg : MainMsg {

	data class RefreshInfo(
		val account: AccountInfoData,
		val bookingData: BookingData,
	) : MainInternalMsg()

	data class ChangedBookingStatus(
		val isProgress: Boolean,
	) : MainInternalMsg()

}
