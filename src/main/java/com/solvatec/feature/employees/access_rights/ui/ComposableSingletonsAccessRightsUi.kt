package com.solvatec.feature.employees.access_rights.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.feature.employees.access_rights.store.AccessRightsViewState

@Suppress("detekt:ClassNaming")
object ComposableSingletonsAccessRightsUi {
    /**
     * Renders Main with a fixed sample state and callbacks that ignore their input, so toggles,
     * chips, email edits and buttons change nothing; the action button starts disabled.
     */
    @Suppress("detekt:BacktickInName")
    internal val `lambda-1`: @Composable () -> Unit = {
        Main(
            state = AccessRightsViewState(
                canCreateRequests = true,
                assistant = "Не применяется",
                status = StatusString.ACTIVE,
                clients = true,
                notifyEmployeeRefusal = false,
                notifyCompanyChanges = true,
                notifySmsAboutRequests = false,
                email = "test@test.com",
                isButtonEnabled = false,
            ),
            onToggleChanged = { Unit },
            onChipClicked = { Unit },
            onEmailChanged = { Unit },
            onChangeStatusClick = { Unit },
            onDeleteClick = { Unit },
            onActionClick = { Unit },
        )
    }
}
