/*
 * Refreshes the booking each time the login flow emits true and ignores false, suspending until
 * that flow completes.
 */
package com.solvatec.feature.booking

import kotlinx.coroutines.flow.Flow

internal class LoginRefreshObserver(
    private val isUserLogin: Flow<Boolean>,
    private val store: BookingStore,
) {
    suspend fun observe() = isUserLogin.collect { loginState ->
        if (loginState) store.refreshBooking()
    }
}
