/*
 * Renders the download-plan screen from a store's view state and turns user actions into store
 * messages. DownloadPlanUi collects the store's state and passes it to Main along with callbacks,
 * each of which dispatches one external message. Main builds the scaffold, shows the download
 * button only when saving is available, and picks the body from the content case. Content shows a
 * voucher switch and one radio row per employee, with a loading indicator over them. Nothing is
 * kept locally, so every visible change comes back through a new state from the store.
 */
package com.solvatec.feature.trips.download_plan.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.presentation.ErrorState
import com.solvatec.feature.trips.common.ui.BottomControlPanel
import com.solvatec.feature.trips.common.ui.Loading
import com.solvatec.feature.trips.common.ui.PreparingState
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.download_plan.store.Content
import com.solvatec.feature.trips.download_plan.store.DownloadPlanExternalMsg
import com.solvatec.feature.trips.download_plan.store.DownloadPlanViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.selection.SolvatecSelection
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

@Composable
fun DownloadPlanUi(
    store: Store<DownloadPlanViewState, DownloadPlanExternalMsg>
) {
    // Collecting the store state here recomposes the screen on each new view state, so the UI
    // always shows the latest emitted value.
    val state = store.state.collectAsState().value
    // onCheckEmployee forwards the tapped employee's id inside CheckEmployee, while the other
    // callbacks send fixed messages with no arguments.
    Main(
        state = state,
        reload = { store.dispatch(DownloadPlanExternalMsg.Reload) },
        onClose = { store.dispatch(DownloadPlanExternalMsg.Close) },
        onAddVoucher = { store.dispatch(DownloadPlanExternalMsg.CheckVoucher) },
        onCheckEmployee = { store.dispatch(DownloadPlanExternalMsg.CheckEmployee(it)) },
        onSave = { store.dispatch(DownloadPlanExternalMsg.DownLoad) },
    )
}

/**
 * Takes only plain state and lambdas, so it can be driven without a store.
 */
@Composable
internal fun Main(
    state: DownloadPlanViewState,
    reload: () -> Unit,
    onClose: () -> Unit,
    onAddVoucher: (Boolean) -> Unit,
    onCheckEmployee: (Long) -> Unit,
    onSave: () -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_trips_downloading_plan),
                onClick = onClose,
            )
        },
        bottomBar = {
            if (state.isSaveAvailable) {
                // When isSaveAvailable is false the bottom bar slot stays empty, so the download
                // action cannot be triggered at all.
                BottomControlPanel(
                    stringResource(R.string.sw_trips_download),
                    onSave
                )
            }
        }
    ) { paddings ->
        Box(modifier = Modifier.padding(paddings)) {
            // The when covers all three Content cases: Failure offers reload as its retry action,
            // and Preparing shows a placeholder with no actions. A new Content case would need a
            // branch here.
            when (val content = state.content) {
                is Content.Failure -> ErrorState(error = content.error, onUpdateState = reload)
                is Content.Loaded -> Content(content, onAddVoucher, onCheckEmployee)
                Content.Preparing -> PreparingState()
            }
        }
    }
}

@Composable
private fun Content(
    loaded: Content.Loaded,
    onAddVoucher: (Boolean) -> Unit,
    onCheckEmployee: (Long) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Column {
            // The switch shows isAddingVouchers from the state, so toggling it only dispatches a
            // message, and its position changes once the store emits the updated state.
            SolvatecListItem.Switch(
                title = stringResource(R.string.sw_trips_add_vouchers),
                checked = loaded.isAddingVouchers,
                onClick = onAddVoucher,
            )
            SolvatecOthers.Divider()
        }
        Text(
            text = stringResource(R.string.sw_trips_add_employees),
            style = DesignSystemTheme.typography.subtitleL,
            color = DesignSystemTheme.colors.text.highestContrast,
        )
        // Builds one radio row per employee in list order; an empty list leaves just the heading.
        // Tapping a row sends that row's id, so which employees end up checked is decided by the
        // store.
        loaded.employees.forEach { employee ->
            val checked = employee.isChecked
            val value = employee.value
            SolvatecSelection.Radio(
                selected = checked,
                text = value.name,
                onClick = { onCheckEmployee(value.id) },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
    // Emitted after the Column, so inside Main's Box it is drawn over the scrolling list while
    // isLoading is true.
    Loading(loaded.isLoading)
}

@Composable
@Preview
private fun DownLoadPreview() {
    SolvatecTheme {

    }
}
