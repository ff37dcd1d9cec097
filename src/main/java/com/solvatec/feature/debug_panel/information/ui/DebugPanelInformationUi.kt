/*
 * Shows the debug panel's information screen. InformationUi collects the store's state and passes
 * each value to Main, which lays out a top bar and a list of two read-only cards, one for the
 * application and one for the device. Nothing here sends messages to the store; the close tap goes
 * straight to the caller's callback.
 */
package com.solvatec.feature.debug_panel.information.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.information.store.InformationViewState
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point that connects the information screen to its store. The screen only reads the state.
 */
@Composable
fun InformationUi(
    store: Store<InformationViewState, in DebugPanelExternalMsg>,
    onCloseClick: () -> Unit,
) {
    // collectAsState starts from the flow's current value and recomposes whenever a new state is
    // emitted.
    val state by store.state.collectAsState()
    // Only the state and the close callback are passed on, so Main needs no store and can be
    // driven by any InformationViewState.
    Main(
        state = state,
        onCloseClick = onCloseClick,
    )
}

@Composable
internal fun Main(
    state: InformationViewState,
    onCloseClick: () -> Unit,
) {
    // The scaffold's inner padding is applied to the list, so the first card starts below the top
    // bar.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.debug_panel_main_information),
                onClick = onCloseClick,
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.highLight,
    ) { innerPaddings ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each card is its own lazy item, so the 16 dp spacing falls between the application
            // card and the device card.
            item { ApplicationCard(application = state.application) }
            item { DeviceCard(device = state.device) }
        }
    }
}

/**
 * Builds one information block with two labelled rows, application version then code version, and
 * no buttons.
 */
@Composable
internal fun ApplicationCard(
    application: InformationViewState.Application,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is extended with fillMaxWidth, so the block always spans the width it
    // is given.
    SolvatecMenu.InformationBlock(
        modifier = modifier.fillMaxWidth(),
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(R.string.debug_panel_information_application_title),
        ),
        list = listOf(
            InformationBlock.InfoBlockContent(
                items = listOf(
                    InformationBlock.InfoBlockContent.Item(
                        text = application.applicationVersion,
                        label = stringResource(R.string.debug_panel_information_application_version_label),
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = application.codeVersion,
                        label = stringResource(R.string.debug_panel_information_application_code_label),
                    ),
                ),
            ),
        ),
        buttons = null,
    )
}

/**
 * Uses the same layout as ApplicationCard but with three rows: model, Android version and SDK
 * version, in that order.
 */
@Composable
internal fun DeviceCard(
    device: InformationViewState.Device,
    modifier: Modifier = Modifier,
) {
    SolvatecMenu.InformationBlock(
        modifier = modifier.fillMaxWidth(),
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(R.string.debug_panel_information_device_title),
        ),
        list = listOf(
            InformationBlock.InfoBlockContent(
                items = listOf(
                    InformationBlock.InfoBlockContent.Item(
                        text = device.model,
                        label = stringResource(R.string.debug_panel_information_device_name_label),
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = device.androidVersion,
                        label = stringResource(R.string.debug_panel_information_device_android_version_label),
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        text = device.sdkVersion,
                        label = stringResource(R.string.debug_panel_information_device_sdk_version_label),
                    ),
                ),
            ),
        ),
        buttons = null,
    )
}
