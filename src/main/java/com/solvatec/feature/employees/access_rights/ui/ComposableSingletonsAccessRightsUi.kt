package com.solvatec.feature.employees.access_rights.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.feature.employees.access_rights.store.AccessRightsViewState

@Suppress("detekt:ClassNaming")
object ComposableSingletonsAccessRightsUi {
    /**
     * Renders Main with a fixed sample state and callbacks that ignore their input, so the radios
     * and buttons change nothing; the complete button starts hidden.
     */
    @Suppress("detekt:BacktickInName")
    internal val `lambda-1`: @Composable () -> Unit = {
        Main(
            state = AccessRightsViewState(
                accessStatus = StatusString.ACTIVE,
                showAccessClosingDialog = false,
                email = "test@test.com",
                completeButtonVisible = false,
            ),
            onTravelPolicy = { Unit },
            onRightSelect = { Unit },
            onConfirmAccessClosing = { Unit },
            onCancelAccessClosing = { Unit },
            onComplete = { Unit },
            onBack = { Unit },
        )
    }
}
