/*
 * Builds the debug panel screen that shows analytics settings and lets the user change forwarding
 * of analytics events to Slack. AnalyticUi collects state from the store and passes it to the
 * stateless Main, turning each forwarder change into a dispatched store message. Main places a top
 * bar over a lazy list of two cards: a read-only configuration block and an editable forwarder
 * card. ForwardCard keeps its own copies of the switch and member id, so the store reaches it only
 * as the starting value. Preview functions render the same layouts with fixed sample data.
 */
package com.solvatec.feature.debug_panel.analytics.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.analytics.store.AnalyticViewState
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Only entry point here that touches the store; everything below it receives plain values and
 * callbacks.
 */
@Composable
fun AnalyticUi(
    store: Store<AnalyticViewState, DebugPanelExternalMsg>,
    onCloseClick: () -> Unit,
) {
    // Delegated collectAsState recomposes this function each time store.state emits, handing the
    // newest AnalyticViewState to Main.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onCloseClick = onCloseClick,
        onForwarderChange = { enabled, memberId ->
            store.dispatch(DebugPanelExternalMsg.ChangeForwarderAnalyticsToSlack(enabled, memberId))
        }
    )
}

/**
 * Takes state and callbacks instead of a store, which is what lets MainPreview render it with a
 * hand-built AnalyticViewState.
 */
@Composable
internal fun Main(
    state: AnalyticViewState,
    onCloseClick: () -> Unit,
    onForwarderChange: (enabled: Boolean, memberId: String) -> Unit
) {
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.debug_panel_main_analytics),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCloseClick
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.highLight,
        content = { innerPaddings ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPaddings),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                contentPadding = PaddingValues(8.dp, 16.dp),
            ) {
                item {
                    ConfigurationCard(
                        configuration = state.configuration,
                    )
                }
                // state.forwarder is read on every recomposition, but ForwardCard uses it only to
                // seed its remembered state.
                item {
                    ForwardCard(
                        forwarder = state.forwarder,
                        onChange = onForwarderChange
                    )
                }
            }
        }
    )
}

/**
 * Whole-screen preview with every configuration flag set to the string "true" and the forwarder
 * enabled.
 */
@Preview(showSystemUi = true)
@Composable
private fun MainPreview() {
    SolvatecTheme {
        Main(
            state = AnalyticViewState(
                configuration = AnalyticViewState.Configuration(
                    mixpanelEnabled = "true",
                    yandexAppMetricaEnabled = "true",
                    logcatEnabled = "true",
                    amplitudeEnabled = "true",
                    firebaseEnabled = "true"
                ),
                forwarder = AnalyticViewState.Forwarder(
                    enabled = true,
                    memberId = "memberId"
                )
            ),
            onCloseClick = {},
            onForwarderChange = { _, _ -> }
        )
    }
}

/**
 * Shows the five configuration values as text exactly as stored, without parsing them, in the
 * order logger, Yandex, Mixpanel, Amplitude, Firebase.
 */
@Composable
internal fun ConfigurationCard(
    configuration: AnalyticViewState.Configuration,
    modifier: Modifier = Modifier
) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(stringResource(R.string.debug_panel_analytics_configuration_title)),
        list = listOf(
            InformationBlock.InfoBlockContent(
                listOf(
                    InformationBlock.InfoBlockContent.Item(
                        label = stringResource(R.string.debug_panel_analytics_configuration_logger_label),
                        text = configuration.logcatEnabled
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        label = stringResource(R.string.debug_panel_analytics_configuration_yandex_label),
                        text = configuration.yandexAppMetricaEnabled
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        label = stringResource(R.string.debug_panel_analytics_configuration_mixpanel_label),
                        text = configuration.mixpanelEnabled
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        label = stringResource(R.string.debug_panel_analytics_configuration_amplitude_label),
                        text = configuration.amplitudeEnabled
                    ),
                    InformationBlock.InfoBlockContent.Item(
                        label = stringResource(R.string.debug_panel_analytics_configuration_firebase_label),
                        text = configuration.firebaseEnabled
                    )
                )
            )
        ),
        null,
        modifier = modifier.fillMaxWidth(),
    )
}

/**
 * Renders the configuration block alone, without the scaffold or top bar.
 */
@Preview(showBackground = true)
@Composable
private fun ConfigurationCardPreview() {
    SolvatecTheme {
        ConfigurationCard(
            configuration = AnalyticViewState.Configuration(
                mixpanelEnabled = "true",
                yandexAppMetricaEnabled = "true",
                logcatEnabled = "true",
                amplitudeEnabled = "true",
                firebaseEnabled = "true"
            ),
            modifier = Modifier
        )
    }
}

/**
 * Holds the forwarder switch and member id input, reporting each edit upward through onChange.
 */
@Composable
internal fun ForwardCard(
    forwarder: AnalyticViewState.Forwarder,
    modifier: Modifier = Modifier,
    onChange: (enabled: Boolean, memberId: String) -> Unit
) {
    // remember has no key, so forwarder.enabled and forwarder.memberId are read only on first
    // composition; if the store later emits enabled=false while this card stays composed, the
    // switch still shows its local value.
    var enabled by remember { mutableStateOf(forwarder.enabled) }
    var memberId by remember { mutableStateOf(forwarder.memberId) }

    SolvatecCards.Primary(
        modifier = modifier,
        PaddingValues(0.dp),
        DesignSystemTheme.colors.surface.white
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column {
                Text(
                    text = stringResource(R.string.debug_panel_analytics_forwarder_title),
                    style = DesignSystemTheme.typography.paragraphL,
                    color = DesignSystemTheme.colors.text.highestContrast
                )
                SolvatecListItem.Switch(
                    title = stringResource(R.string.debug_panel_analytics_forwarder_description),
                    onClick = {
                        enabled = !enabled
                        onChange(enabled, memberId)
                    },
                    checked = enabled
                )
            }

            // When disabled the input is removed from view, but memberId stays in local state, so
            // turning the switch back on shows the earlier text.
            AnimatedVisibility(enabled) {
                // isEnabled differs from true only during the exit animation, when enabled has
                // already become false and the field fades out as disabled.
                SolvatecInputs.Input(
                    value = memberId,
                    isPasswordVisible = true,
                    placeholder = stringResource(R.string.debug_panel_analytics_forwarder_member_id_hint),
                    isEnabled = enabled,
                    label = stringResource(R.string.debug_panel_analytics_forwarder_member_id_title),
                    onValueChange = {
                        memberId = it
                        onChange(enabled, memberId)
                    }
                )
            }
        }
    }
}

/**
 * Previews the forwarder card in its enabled state, so the member id input is visible.
 */
@Preview(showBackground = true)
@Composable
private fun ForwardCardPreview() {
    SolvatecTheme {
        ForwardCard(
            forwarder = AnalyticViewState.Forwarder(
                enabled = true,
                memberId = "memberId"
            ),
            modifier = Modifier,
            onChange = { _, _ -> }
        )
    }
}
