/*
 * Builds the effect handler that turns each MainEffect into side work. The two observe effects
 * collect their flows for as long as they run and forward every emission through dispatch as a
 * MainInternalMsg. The other two effects run once: one calls the clear-services callback and the
 * other logs an analytics event.
 */
package com.solvatec.feature.booking.main.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.entities.booking.BookingData
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

internal fun mainEffectHandler(
    accountStore: AccountStore,
    bookingInfo: StateFlow<BookingData>,
    input: Flow<BookingFeatureApi.Main.InputEvent>,
    analyticsService: AnalyticsService,
    onClearAllServices: () -> Unit,
): EffectHandler<MainEffect, MainInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // Emits only after both the account store and the booking flow have produced a value, then
        // again on every change of either. The account value is mapped to AccountInfoData before
        // pairing.
        MainEffect.ObserveInfo -> accountStore.observe().map(AccountInfoData::invoke).combine(
            bookingInfo,
        ) { accountInfo, booking -> accountInfo to booking }.collect { (accountInfo, bookingInfo) ->
            dispatch(
                MainInternalMsg.RefreshInfo(
                    account = accountInfo,
                    bookingData = bookingInfo,
                )
            )
        }
        // Only ChangedBookingStatus is handled; its progress flag is forwarded unchanged.
        MainEffect.ObserveInputEvent -> input.collect { event ->
            when (event) {
                is BookingFeatureApi.Main.InputEvent.ChangedBookingStatus ->
                    dispatch(MainInternalMsg.ChangedBookingStatus(event.isProgress))
            }
        }
        MainEffect.SendClearAllServices -> onClearAllServices()
        is MainEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}
