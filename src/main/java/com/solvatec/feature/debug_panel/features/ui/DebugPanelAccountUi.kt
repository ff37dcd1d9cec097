/*
 * Shows a read-only list of feature toggles taken from a store's view state. FeatureToggleUi
 * collects the store's state as Compose state and passes each snapshot to Main. Main builds a
 * scaffold whose top bar calls onCloseClick, and a lazy column that holds up to two cards, one for
 * local toggles and one for server toggles. Each card turns its toggles into a single information
 * block. The store is only read here, with no messages sent to it, and MainPreview renders Main
 * with fixed sample data.
 */
package com.solvatec.feature.debug_panel.features.ui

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.features.store.FeatureTogglesViewState
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun FeatureToggleUi(
    store: Store<FeatureTogglesViewState, DebugPanelExternalMsg>,
    onCloseClick: () -> Unit,
) {
    // collectAsState subscribes to store.state and recomposes on each new emission, so Main always
    // receives the latest snapshot.
    val state by store.state.collectAsState()
    Main(state = state, onCloseClick = onCloseClick)
}

@Composable
private fun Main(
    state: FeatureTogglesViewState,
    onCloseClick: () -> Unit,
) {
    // The content padding supplied by the scaffold is applied to the column so that list items are
    // laid out inside the area the scaffold reserves next to the top bar.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.debug_panel_main_feature_toggles),
                onClick = onCloseClick,
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.highLight
    ) { innerPaddings ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            contentPadding = PaddingValues(
                horizontal = 8.dp,
                vertical = 16.dp,
            ),
        ) {
            // Each section is added as one lazy item only when its list has entries. An empty list
            // produces no card, and if both lists are empty the column renders nothing below the
            // top bar.
            if (state.local.isNotEmpty()) item {
                FeatureToggleCard(
                    list = state.local,
                    title = stringResource(R.string.debug_panel_feature_toggles_local_title),
                )
            }
            if (state.server.isNotEmpty()) item {
                FeatureToggleCard(
                    list = state.server,
                    title = stringResource(R.string.debug_panel_feature_toggles_server_title),
                )
            }
        }
    }
}

@Composable
@Preview
private fun MainPreview(): Unit = SolvatecTheme {
    // Both lists hold seven entries, so the preview shows both cards and the 16dp spacing between
    // them.
    Main(
        state = FeatureTogglesViewState(
            local = List(size = 7) { index ->
                FeatureTogglesViewState.FeatureToggle(
                    value = "Experimental",
                    title = "Experimental",
                    description = "Demo feature description",
                )
            },
            server = List(size = 7) { index ->
                FeatureTogglesViewState.FeatureToggle(
                    value = "Disable",
                    title = "DISABLE",
                    description = "Demo feature description",
                )
            },
        ),
        onCloseClick = {},
    )
}

@Composable
private fun FeatureToggleCard(
    title: String,
    list: List<FeatureTogglesViewState.FeatureToggle>,
    modifier: Modifier = Modifier,
) {
    // All toggles go into one InfoBlockContent, so the card shows a single group. A toggle's value
    // becomes the item text, its title the label and its description the description, and the card
    // has no buttons.
    SolvatecMenu.InformationBlock(
        modifier = modifier.fillMaxWidth(),
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(text = title),
        list = listOf(
            InformationBlock.InfoBlockContent(
                items = list.map { toggle ->
                    InformationBlock.InfoBlockContent.Item(
                        text = toggle.value,
                        label = toggle.title,
                        description = toggle.description,
                    )
                }
            )
        ),
        buttons = null,
    )
}

@Composable
private fun FeatureToggleCardPreview(): Unit = SolvatecTheme {
    // Five entries with the same content fill one card, so the item layout can be inspected
    // without the surrounding scaffold.
    FeatureToggleCard(
        title = "Local feature toggles",
        list = List(size = 5) { index ->
            FeatureTogglesViewState.FeatureToggle(
                value = "Experimental",
                title = "Demo",
                description = "Demo feature description",
            )
        },
    )
}
