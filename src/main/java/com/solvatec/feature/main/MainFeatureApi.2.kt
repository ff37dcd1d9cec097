package com.solvatec.feature.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.feature.main.common.MainAnalyticEvents
import com.solvatec.feature.main.internal.ui.Ui
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun createMainFeatureApi(analyticsService: AnalyticsService): MainFeatureApi {
    // Analytics calls are launched in this object's own scope on Dispatchers.Default, so logging
    // never blocks the click handler and is not cancelled when the composable leaves the
    // composition.
    return object : MainFeatureApi, CoroutineScope by CoroutineScope(Dispatchers.Default) {
        @Composable
        override fun Render(
            isAirEnabled: Boolean,
            isTrainEnabled: Boolean,
            isContactsEnabled: Boolean,
            isAeroExpressEnabled: Boolean,
            isExpenseEnabled: Boolean,
            isChatEnabled: Boolean,
            isHotelEnabled: Boolean,
            isTaxiVisible: Boolean,
            chatBadges: State<Int>,
            isFavoriteVisible: Boolean,
            onChat: () -> Unit,
            onAir: () -> Unit,
            onHotel: () -> Unit,
            onTrain: () -> Unit,
            onAeroExpress: () -> Unit,
            onExpense: () -> Unit,
            onContacts: () -> Unit,
            onFavorite: () -> Unit,
            onTaxi: () -> Unit,
            onTransferClick: () -> Unit,
            onOpenVacation: () -> Unit,
            onCancelSwapWorkspace: () -> Unit,
        ) {
            // Inside Render, this is the object itself, used as the coroutine scope. Each memoized
            // lambda is rebuilt only when its callback, the scope or the service changes, so Ui
            // receives the same instances across recompositions.
            val onChatMemo = remember(onChat, this, analyticsService) {
                {
                    onChat()
                    // The two events are logged in separate coroutines, so their order on
                    // Dispatchers.Default is not guaranteed.
                    launch {
                        analyticsService.log(MainAnalyticEvents.IntercomPressed)
                    }
                    launch {
                        analyticsService.log(MainAnalyticEvents.IntercomOpened)
                    }
                    // launch returns a Job, so Unit keeps the lambda typed as () -> Unit.
                    Unit
                }
            }
            val onAirMemo = remember(onAir, this, analyticsService) {
                {
                    onAir()
                    launch {
                        analyticsService.log(MainAnalyticEvents.AirPressed)
                    }
                    Unit
                }
            }
            val onHotelMemo = remember(this, analyticsService, onHotel) {
                {
                    // launch only schedules the logging, so onHotel still runs before or alongside
                    // it, as in the handlers that call first.
                    launch {
                        analyticsService.log(MainAnalyticEvents.HotelPressed)
                    }
                    onHotel()
                }
            }
            val onTrainMemo = remember(onTrain, this, analyticsService) {
                {
                    onTrain()
                    launch {
                        analyticsService.log(MainAnalyticEvents.TrainPressed)
                    }
                    Unit
                }
            }
            val onAeroExpressMemo = remember(onAeroExpress, this, analyticsService) {
                {
                    onAeroExpress()
                    launch {
                        analyticsService.log(MainAnalyticEvents.AeroPressed)
                    }
                    Unit
                }
            }
            val onExpenseMemo = remember(onExpense, this, analyticsService) {
                {
                    onExpense()
                    launch {
                        analyticsService.log(MainAnalyticEvents.CreateExpensePressed)
                    }
                    Unit
                }
            }
            val onContactsMemo = remember(
                onContacts, this, analyticsService
            ) {
                {
                    onContacts()
                    launch {
                        analyticsService.log(MainAnalyticEvents.ConnectPressed)
                    }
                    Unit
                }
            }
            // There is no caller callback for the profile action; it only logs an event.
            val onProfileMemo = remember(this, analyticsService) {
                {
                    launch {
                        analyticsService.log(MainAnalyticEvents.Opened)
                    }
                    Unit
                }
            }
            val onFavoriteMemo = remember(this, analyticsService, onFavorite) {
                {
                    launch {
                        analyticsService.log(MainAnalyticEvents.FavoritesPressed)
                    }
                    onFavorite()
                }
            }
            val onTaxiMemo = remember(
                this, analyticsService, onTaxi
            ) {
                {
                    launch {
                        analyticsService.log(MainAnalyticEvents.TaxiPressed)
                    }
                    onTaxi()
                }
            }
            // No analytics event is sent for this action; it is only memoized.
            val onTransferClickMemo = remember(onTransferClick) {
                {
                    onTransferClick()
                }
            }
            val onVacationMemo = remember(onOpenVacation, this, analyticsService) {
                {
                    onOpenVacation()
                    launch {
                        analyticsService.log(MainAnalyticEvents.WorkspaceSwitchPressed)
                    }
                    Unit
                }
            }
            val onCancelMemo = remember(onCancelSwapWorkspace) {
                {
                    onCancelSwapWorkspace()
                }
            }

            // Arguments are positional and follow a different order than Render's parameters, so
            // they must match Ui's signature exactly. Reading chatBadges.value here makes Render
            // recompose when the badge count changes.
            Ui(
                isTrainEnabled,
                isAeroExpressEnabled,
                isHotelEnabled,
                isExpenseEnabled,
                isChatEnabled,
                isAirEnabled,
                isContactsEnabled,
                isFavoriteVisible,
                isTaxiVisible,
                chatBadges.value,
                onChatMemo,
                onAirMemo,
                onHotelMemo,
                onTrainMemo,
                onAeroExpressMemo,
                onExpenseMemo,
                onContactsMemo,
                onProfileMemo,
                onFavoriteMemo,
                onTaxiMemo,
                onTransferClickMemo,
                onVacationMemo,
                onCancelMemo
            )
        }
    }
}
