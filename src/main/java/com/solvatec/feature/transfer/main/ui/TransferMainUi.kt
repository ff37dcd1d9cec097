/*
 * Draws the transfer search screen from a store's state and turns taps into store messages.
 * TransferMainUi collects the store's state so that each new value recomposes the screen. It then
 * passes that snapshot and a set of dispatching lambdas to Main. Main never touches the store and
 * only draws what it is given, so data flows one way: state goes in and messages come out.
 */
package com.solvatec.feature.transfer.main.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.transfer.R
import com.solvatec.feature.transfer.main.store.TransferMainExternalMsg
import com.solvatec.feature.transfer.main.store.TransferMainState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecDoubleInput
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.components.templates.informers.SolvatecTemplatesInformers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

@Composable
fun TransferMainUi(store: Store<TransferMainState, TransferMainExternalMsg>) {
    // collectAsState subscribes while this composable stays in composition, and the by delegate
    // reads the latest value, so every emitted state recomposes Main.
    val state by store.state.collectAsState()
    // The Boolean in OnAddressSearch tells the store which field was tapped: true for the "from"
    // field and false for the "to" field.
    Main(
        state = state,
        onFromClick = { store.dispatch(TransferMainExternalMsg.OnAddressSearch(true)) },
        onToClick = { store.dispatch(TransferMainExternalMsg.OnAddressSearch(false)) },
        onSwapDestinations = { store.dispatch(TransferMainExternalMsg.OnSwapDestinations) },
        onBack = { store.dispatch(TransferMainExternalMsg.OnBack) },
        onFind = { store.dispatch(TransferMainExternalMsg.OnSearchResult) },
    )
}

/**
 * Takes a plain state snapshot and callbacks instead of the store, so it can be rendered with any
 * hand-built TransferMainState.
 */
@Composable
internal fun Main(
    state: TransferMainState,
    onFromClick: () -> Unit,
    onToClick: () -> Unit,
    onSwapDestinations: () -> Unit,
    onBack: () -> Unit,
    onFind: () -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(id = R.string.sw_transfer_transfers),
                onClick = onBack,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(16.dp)
        ) {
            // The informer and its trailing 16dp gap appear only when informantFailure is
            // non-null. Otherwise the double input starts directly under the top padding.
            state.informantFailure?.let {
                SolvatecTemplatesInformers.ServiceInfoInformer(
                    value = it,
                    modifier = Modifier.fillMaxWidth(),
                )

                Spacer(height = 16.dp)
            }

            // A null from or to endpoint renders as empty text. The end icon sends
            // OnSwapDestinations, leaving the actual exchange of the two endpoints to the store.
            SolvatecDoubleInput.DoubleInput(
                firstPlaceholder = stringResource(id = R.string.sw_transfer_from),
                firstValue = state.from?.address.orEmpty(),
                secondPlaceholder = stringResource(id = R.string.sw_transfer_to),
                secondValue = state.to?.address.orEmpty(),
                onFirstClick = onFromClick,
                onSecondClick = onToClick,
                onEndIconClick = onSwapDestinations,
                endIcon = painterResource(id = stg.design.components.R.drawable.from_to),
            )

            Spacer(height = 24.dp)

            // The button has no enabled condition here, so a tap dispatches OnSearchResult whether
            // or not either endpoint is set.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.sw_transfer_find),
                sizes = ButtonSizes.Primary.Large,
                onClick = onFind,
            )
        }
    }
}

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {

    }
}
