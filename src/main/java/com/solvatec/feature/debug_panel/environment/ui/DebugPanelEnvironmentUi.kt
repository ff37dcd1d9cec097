/*
 * Renders a debug-panel screen for choosing the network environment and rebooting. EnvironmentUi
 * collects the store's state and turns user actions into DebugPanelExternalMsg dispatches. It
 * passes them as callbacks into Main, a scaffold with a top bar over a lazy list that holds one
 * NetworkCard. NetworkCard shows a title, a description, one chip per environment and a reboot
 * button. The screen keeps no state of its own, so every change on screen comes from a new
 * EnvironmentViewState emitted by the store.
 */
package com.solvatec.feature.debug_panel.environment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.environment.store.EnvironmentViewState
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.layouts.SolvatecFlowLayouts
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.isChecked

@Composable
fun EnvironmentUi(
    store: Store<EnvironmentViewState, in DebugPanelExternalMsg>,
    onCloseClick: () -> Unit,
) {
    // collectAsState subscribes to the store's state, and each emitted EnvironmentViewState
    // recomposes Main with the new value.
    val state by store.state.collectAsState()
    // Main receives plain lambdas instead of the store, so it and NetworkCard can be previewed
    // without a store; here the lambdas wrap ChangeEnvironment and Reboot messages.
    Main(
        state = state,
        onCloseClick = onCloseClick,
        onEnvironmentChange = { environmentType ->
            store.dispatch(DebugPanelExternalMsg.ChangeEnvironment(environmentType))
        },
        onRebootClick = {
            store.dispatch(DebugPanelExternalMsg.Reboot)
        },
    )
}

@Composable
internal fun Main(
    state: EnvironmentViewState,
    onCloseClick: () -> Unit,
    onEnvironmentChange: (NetworkBaseUrls) -> Unit,
    onRebootClick: () -> Unit,
) {
    // The scaffold's top bar closes the screen through onCloseClick, and innerPaddings reserves
    // the space the top bar takes.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.debug_panel_main_environment),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCloseClick,
            )
        }
    ) { innerPaddings ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings)
                .background(DesignSystemTheme.colors.surface.highLight),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The list has a single item; LazyColumn supplies scrolling plus the 8.dp horizontal
            // and 16.dp vertical content padding around the card.
            item {
                NetworkCard(
                    state = state,
                    onEnvironmentChange = onEnvironmentChange,
                    onRebootClick = onRebootClick,
                )
            }
        }
    }
}

/**
 * Preview with an empty environment list, so the card renders its texts and button but no chips.
 */
@Composable
private fun MainPreview() {
    SolvatecTheme {
        Main(
            state = EnvironmentViewState(environments = emptyList()),
            onCloseClick = {},
            onEnvironmentChange = {},
            onRebootClick = {},
        )
    }
}

@Composable
internal fun NetworkCard(
    state: EnvironmentViewState,
    onEnvironmentChange: (NetworkBaseUrls) -> Unit,
    onRebootClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The card is given zero PaddingValues; the 16.dp padding and 16.dp spacing come from the
    // inner Column instead.
    SolvatecCards.Primary(
        modifier = modifier,
        values = PaddingValues(0.dp),
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column {
                val networkTitle = stringResource(R.string.debug_panel_environment_feature_title)
                Text(
                    text = networkTitle,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.paragraphL,
                )
                Text(
                    text = stringResource(R.string.debug_panel_environment_feature_description),
                    color = DesignSystemTheme.colors.text.lowContrast,
                    style = DesignSystemTheme.typography.bodyS,
                )
            }
            SolvatecFlowLayouts.Row {
                // One chip is drawn per environment, in list order; on an empty list the row stays
                // empty. A click sends environment.value.element, the NetworkBaseUrls, while
                // value.display is only the label. A tap does not recolour the chip directly; the
                // colour changes only once the store emits a state with a different checked item.
                state.environments.forEach { environment ->
                    SolvatecChips.Primary(
                        modifier = Modifier
                            .clickable { onEnvironmentChange(environment.value.element) },
                        colors = environment.takeIf(Checkable<*>::isChecked)
                            ?.let { ChipColors.red() }
                            ?: ChipColors.gray(),
                        sizes = ChipSizes.big(),
                        type = ChipTypes.square(),
                        text = environment.value.display
                    )
                }
            }
            // The button is always enabled, and in EnvironmentUi its click dispatches Reboot.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.debug_panel_environment_feature_reset_action),
                sizes = ButtonSizes.Primary.Large,
                enabled = true,
                onClick = onRebootClick
            )
        }
    }
}

/**
 * Preview of the card alone with no environments, so no chips appear.
 */
@Composable
private fun NetworkCardPreview() {
    SolvatecTheme {
        NetworkCard(
            state = EnvironmentViewState(environments = emptyList()),
            onEnvironmentChange = {},
            onRebootClick = {}
        )
    }
}
