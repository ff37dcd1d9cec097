/*
 * Renders the cancellation-info screen from a component's state flow: a top bar with the state's
 * title, then one of three bodies chosen by the content variant. These are a centred spinner, the
 * loaded content string in a web view with optional extra text, or an error view. User actions go
 * back to the component only as dispatched messages: close, refresh, or open an external link.
 * CancellationInfoUi is the entry point that collects state and wires these callbacks, while the
 * composables below it take plain values and lambdas and hold no state of their own.
 */
package com.solvatec.feature.booking.cancellation_info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoExternalMsg
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoViewState

import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.web_view.SolvatecWebView
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun CancellationInfoUi(component: BookingFeatureApi.CancellationInfo) {
    // collectAsState subscribes to the component's state flow and triggers recomposition on each
    // new value, so the screen tracks the latest emitted state.
    val state by component.state.collectAsState()
    // Each lambda turns one UI event into one external message. OpenLink carries the link string
    // that the web view passes to onExternalLinkOpen.
    CancellationInfoMain(
        state = state,
        onClose = { component.dispatch(CancellationInfoExternalMsg.Close) },
        onUpdateState = { component.dispatch(CancellationInfoExternalMsg.Refresh) },
        onExternalLinkOpen = { component.dispatch(CancellationInfoExternalMsg.OpenLink(it)) }
    )
}

@Composable
private fun CancellationInfoMain(
    state: CancellationInfoViewState,
    onClose: () -> Unit,
    onUpdateState: () -> Unit,
    onExternalLinkOpen: (String) -> Unit
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.title,
                modifier = Modifier,
                onClick = onClose,
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) {
        // Applies the padding the scaffold hands to its content slot, which keeps the body
        // positioned below the top bar area.
        Box(
            modifier = Modifier
                .padding(it),
            contentAlignment = Alignment.TopStart
        ) {

            // Binding the variant to a val lets the branches smart-cast it, so Loaded exposes its
            // content string and Failure exposes its NetworkFailure.
            when (val content = state.content) {
                is CancellationInfoViewState.Content.Loading -> {
                    LoadingState()
                }

                is CancellationInfoViewState.Content.Loaded -> {
                    CancellationInfoContent(
                        content = content.content,
                        subTitle = state.subTitle,
                        additionalText = state.additionalText,
                        onExternalLinkOpen = onExternalLinkOpen,
                    )
                }

                is CancellationInfoViewState.Content.Failure -> {
                    // The subtitle is passed here too, so the error layouts that show it keep the
                    // same header as the loaded view.
                    ErrorState(
                        error = content.error,
                        subtitle = state.subTitle,
                        onUpdateState = onUpdateState
                    )
                }
            }
        }
    }
}

@Composable
fun ErrorState(
    error: NetworkFailure,
    subtitle: String,
    onUpdateState: () -> Unit
) {
    // NO_CONNECTION is the only case that offers a retry button, which calls onUpdateState and so
    // dispatches Refresh. ERROR and NO_DATA show a static attention message with no way to retry
    // from this screen.
    when (error) {
        NetworkFailure.NO_CONNECTION -> {
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                SolvatecInformers.InternetError(
                    title = stringResource(CoreR.string.no_connection_title),
                    text = stringResource(CoreR.string.no_connection_description),
                    buttonText = stringResource(CoreR.string.update),
                    onButtonClick = onUpdateState
                )
            }
        }

        // This layout repeats the subtitle and heading of CancellationInfoContent with the same
        // padding and spacing, so the header stays in place and only the body below it switches to
        // the loading-error notice.
        NetworkFailure.ERROR,
        NetworkFailure.NO_DATA -> {
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = subtitle,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.bodyS
                )
                Text(
                    text = stringResource(R.string.sw_booking_conditions_rate_accept),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS
                )
                SolvatecInformers.Attention(
                    items = listOf(stringResource(R.string.sw_booking_error_loading_rates))
                )
            }
        }
    }
}

@Composable
fun LoadingState() {
    // fillMaxSize together with Center alignment places the spinner in the middle of the space
    // left below the top bar, not at its top edge.
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

@Composable
private fun CancellationInfoContent(
    content: String,
    subTitle: String,
    additionalText: String?,
    onExternalLinkOpen: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = subTitle,
            color = DesignSystemTheme.colors.text.mediumContrast,
            style = DesignSystemTheme.typography.bodyS
        )
        Text(
            text = stringResource(R.string.sw_booking_conditions_rate_accept),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.titleXS
        )
        // The nested column uses 12dp spacing, tighter than the outer 16dp, so the web view and
        // the optional extra section read as one group under the heading.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SolvatecWebView.WebViewComponent(
                content = content,
                onExternalLinkOpen = onExternalLinkOpen,
            )
            // The section header and body appear only when additionalText is non-null. An empty
            // string still passes this check, so the header would show above a blank text.
            if (additionalText != null) {
                Text(
                    text = stringResource(R.string.sw_booking_cancellation_info),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleL
                )
                Text(
                    text = additionalText,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyM
                )
            }
        }
    }
}

@Preview
@Composable
private fun CancellationInfoErrorPreview() {
    SolvatecTheme {

    }
}
