/*
 * Builds the main screen's entry point: createMainFeatureApi returns an object that is both the
 * MainFeatureApi and its own CoroutineScope on Dispatchers.Default. Render takes visibility flags,
 * an observable unread count and caller callbacks. It wraps most callbacks in remembered lambdas
 * that run the callback and launch an analytics log from MainAnalyticEvents, then passes the
 * flags, the current count and the wrappers to Ui. The transfer and error-close callbacks are
 * wrapped without logging, and one wrapper logs the opened event with no caller callback at all.
 * All logging coroutines share the single scope created per createMainFeatureApi call.
 */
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

/**
 * Callers pass in all screen state and every reaction, so the feature keeps no state of its own
 * beyond the wrappers its implementation remembers.
 */
interface MainFeatureApi {

    /**
     * Taxi, transfer and workspace callbacks have no matching analytics event here.
     * unreadMessageCount is passed as State so the badge can follow changes without new arguments.
     */
    @Composable
    fun Render(
        isDemoModeActive: Boolean,
        isFavoriteAvailable: Boolean,
        isExpenseVisible: Boolean,
        isTaxiVisible: Boolean,
        isWorkspaceSwitchEnabled: Boolean,
        isError: Boolean,
        isTransferVisible: Boolean,
        isAeroExpressVisible: Boolean,
        unreadMessageCount: State<Int>,
        isWorkspaceLoading: Boolean,
        onChatOpen: () -> Unit,
        onAirOpen: () -> Unit,
        onHotelOpen: () -> Unit,
        onTrainOpen: () -> Unit,
        onAeroExpressAction: () -> Unit,
        onExpenseAction: () -> Unit,
        onContactAction: () -> Unit,
        onFavoriteAction: () -> Unit,
        onTaxiAction: () -> Unit,
        onTransferAction: () -> Unit,
        onChangeWorkspaceAction: () -> Unit,
        onCloseErrorAction: () -> Unit,
    )
}

/**
 * Each call yields a new object with its own CoroutineScope built from Dispatchers.Default, and
 * analyticsService stays captured for that object's lifetime.
 */
fun createMainFeatureApi(analyticsService: AnalyticsService): MainFeatureApi {
    // Delegating CoroutineScope lets the wrappers call launch directly, and the same object is
    // used as a remember key, so wrappers are rebuilt only when the instance, the service or the
    // wrapped callback changes.
    return object : MainFeatureApi, CoroutineScope by CoroutineScope(Dispatchers.Default) {
        @Composable
        override fun Render(
            isDemoModeActive: Boolean,
            isFavoriteAvailable: Boolean,
            isExpenseVisible: Boolean,
            isTaxiVisible: Boolean,
            isWorkspaceSwitchEnabled: Boolean,
            isError: Boolean,
            isTransferVisible: Boolean,
            isAeroExpressVisible: Boolean,
            unreadMessageCount: State<Int>,
            isWorkspaceLoading: Boolean,
            onChatOpen: () -> Unit,
            onAirOpen: () -> Unit,
            onHotelOpen: () -> Unit,
            onTrainOpen: () -> Unit,
            onAeroExpressAction: () -> Unit,
            onExpenseAction: () -> Unit,
            onContactAction: () -> Unit,
            onFavoriteAction: () -> Unit,
            onTaxiAction: () -> Unit,
            onTransferAction: () -> Unit,
            onChangeWorkspaceAction: () -> Unit,
            onCloseErrorAction: () -> Unit,
        ) {
            // Each remember keeps one wrapper across recompositions until a key differs, so Ui
            // sees a stable instance; if the caller passes a fresh onChatOpen lambda on every
            // recomposition, this wrapper is rebuilt every time as well.
            val onChatMemo = remember(onChatOpen, this, analyticsService) {
                {
                    onChatOpen()
                    // The two chat events go to separate coroutines on the multi-threaded Default
                    // dispatcher, so their relative order in the analytics log is not fixed by
                    // this code.
                    launch {
                        analyticsService.log(MainAnalyticEvents.IntercomPressed)
                    }
                    launch {
                        analyticsService.log(MainAnalyticEvents.IntercomOpened)
                    }
                    // launch returns a Job, so without this trailing Unit the lambda would be
                    // typed () -> Job rather than the () -> Unit that Ui takes.
                    Unit
                }
            }
            val onAirMemo = remember(onAirOpen, this, analyticsService) {
                {
                    onAirOpen()
                    launch {
                        analyticsService.log(MainAnalyticEvents.AirPressed)
                    }
                    Unit
                }
            }
            val onHotelMemo = remember(this, analyticsService, onHotelOpen) {
                {
                    // launch only schedules the logging, so onHotelOpen still runs before or alongside
                    // it, as in the handlers that call first.
                    launch {
                        analyticsService.log(MainAnalyticEvents.HotelPressed)
                    }
                    // The lambda ends with onHotelOpen(), which already returns Unit, so no
                    // trailing Unit is needed here, unlike the wrappers that end with launch.
                    onHotelOpen()
                }
            }
            val onTrainMemo = remember(onTrainOpen, this, analyticsService) {
                {
                    onTrainOpen()
                    launch {
                        analyticsService.log(MainAnalyticEvents.TrainPressed)
                    }
                    Unit
                }
            }
            val onAeroExpressMemo = remember(onAeroExpressAction, this, analyticsService) {
                {
                    onAeroExpressAction()
                    launch {
                        analyticsService.log(MainAnalyticEvents.AeroPressed)
                    }
                    Unit
                }
            }
            val onExpenseMemo = remember(onExpenseAction, this, analyticsService) {
                {
                    onExpenseAction()
                    launch {
                        analyticsService.log(MainAnalyticEvents.CreateExpensePressed)
                    }
                    Unit
                }
            }
            val onContactsMemo = remember(
                onContactAction, this, analyticsService
            ) {
                {
                    onContactAction()
                    launch {
                        analyticsService.log(MainAnalyticEvents.ConnectPressed)
                    }
                    Unit
                }
            }
            // There is no caller callback for the opened event; it only logs it.
            val onOpenedMemo = remember(this, analyticsService) {
                {
                    // How often this runs depends on when Ui calls onOpened; every call launches
                    // one more Opened log.
                    launch {
                        analyticsService.log(MainAnalyticEvents.Opened)
                    }
                    Unit
                }
            }
            val onFavoriteMemo = remember(this, analyticsService, onFavoriteAction) {
                {
                    launch {
                        analyticsService.log(MainAnalyticEvents.FavoritesPressed)
                    }
                    onFavoriteAction()
                }
            }
            // Taxi taps do log TaxiPressed, launched before onTaxiAction runs, the same order as
            // the hotel and favorite wrappers.
            val onTaxiMemo = remember(
                this, analyticsService, onTaxiAction
            ) {
                {
                    launch {
                        analyticsService.log(MainAnalyticEvents.TaxiPressed)
                    }
                    onTaxiAction()
                }
            }
            // Keyed only on the callback because it neither launches nor uses the service;
            // transfer taps produce no analytics event.
            val onTransferClickMemo = remember(onTransferAction) {
                {
                    onTransferAction()
                }
            }
            // onChangeWorkspaceAction reaches Ui as onOpenVacation and logs
            // WorkspaceSwitchPressed, whose params always carry the workspace value Vacation
            // whichever workspace is involved.
            val onVacationMemo = remember(onChangeWorkspaceAction, this, analyticsService) {
                {
                    onChangeWorkspaceAction()
                    launch {
                        analyticsService.log(MainAnalyticEvents.WorkspaceSwitchPressed)
                    }
                    Unit
                }
            }
            // Closing the error reaches Ui as onCancelSwapWorkspace and logs nothing, while
            // isWorkspaceLoading is what drives the dialog's visibility.
            val onCancelMemo = remember(onCloseErrorAction) {
                {
                    onCloseErrorAction()
                }
            }

            // Reading unreadMessageCount.value here makes Render recompose when the badge count
            // changes.
            Ui(
                favoriteAvailable = isFavoriteAvailable,
                isTaxiAvailable = isTaxiVisible,
                isTransferAvailable = isTransferVisible,
                isWorkspaceSwitchVisible = isWorkspaceSwitchEnabled,
                isErrorNotification = isError,
                isDemoMode = isDemoModeActive,
                expenseEnable = isExpenseVisible,
                isChangeSpaceDialogVisible = isWorkspaceLoading,
                aeroEnable = isAeroExpressVisible,
                chatBadges = unreadMessageCount.value,
                onChat = onChatMemo,
                onAir = onAirMemo,
                onHotel = onHotelMemo,
                onTrain = onTrainMemo,
                onAeroExpress = onAeroExpressMemo,
                onExpense = onExpenseMemo,
                onContacts = onContactsMemo,
                onOpened = onOpenedMemo,
                onFavorite = onFavoriteMemo,
                onTaxi = onTaxiMemo,
                onTransferClick = onTransferClickMemo,
                onOpenVacation = onVacationMemo,
                onCancelSwapWorkspace = onCancelMemo,
            )
        }
    }
}
