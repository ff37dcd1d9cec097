package com.solvatec.feature.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

interface MainFeatureApi {

    /**
     * Taxi, workspace-switch and intercom-opened callbacks have no matching visibility flag.
     * unreadCount is passed as State so the badge can follow changes without new arguments.
     */
    @Composable
    fun Render(
        isHotelVisible: Boolean,
        isAeroVisible: Boolean,
        isAirVisible: Boolean,
        isConnectVisible: Boolean,
        isCreateExpenseVisible: Boolean,
        isIntercomVisible: Boolean,
        isOpenedVisible: Boolean,
        isTrainVisible: Boolean,
        unreadCount: State<Int>,
        isFavoritesVisible: Boolean,
        onHotelClick: () -> Unit,
        onAeroClick: () -> Unit,
        onAirClick: () -> Unit,
        onConnectClick: () -> Unit,
        onCreateExpenseClick: () -> Unit,
        onIntercomClick: () -> Unit,
        onOpenedClick: () -> Unit,
        onTrainClick: () -> Unit,
        onIntercomOpenedClick:()->Unit,
        onFavoritesClick: () -> Unit,
        onTaxiClick: () -> Unit,
        onWorkspaceSwitchClick:()->Unit,
    )
}
