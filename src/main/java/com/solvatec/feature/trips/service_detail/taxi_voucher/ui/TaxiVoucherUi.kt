/*
 * Shows a scrolling list of taxi voucher operations taken from a store's view state. TaxiVoucherUi
 * collects the store's state and passes it to Main, together with a close callback that dispatches
 * TaxiVoucherMsg.Close. Main draws a scaffold with a top bar and a column holding one
 * OperationCard per operation, in list order. Each card turns an operation's fields into the rows
 * of an information block and leaves out the optional rows whose values are null.
 */
package com.solvatec.feature.trips.service_detail.taxi_voucher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherMsg
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun TaxiVoucherUi(store: Store<TaxiVoucherViewState, TaxiVoucherMsg>) {
    // collectAsState recomposes the screen each time the store emits a new state, and the delegate
    // reads its current value.
    val state by store.state.collectAsState()
    // Closing only sends Close to the store, so whatever handles that message decides what closing
    // does.
    val onClose = { store.dispatch(TaxiVoucherMsg.Close) }
    Main(state, onClose)
}

@Composable
private fun Main(state: TaxiVoucherViewState, onClose: () -> Unit) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_trips_taxi_trips_by_voucher),
                onClick = onClose
            )
        }
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .background(DesignSystemTheme.colors.surface.highLight)
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = DesignSystemTheme.spaces.space16)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
        ) {
            // Because the column uses spacedBy(space16), even this zero-height spacer gets a gap
            // after it, so the first card starts space16 below the top bar; without it the first
            // card would sit flush at the top.
            Spacer(height = 0.dp)

            // An empty operations list renders only the two spacers, leaving a blank scrolling
            // surface.
            state.operations.forEach { operation -> OperationCard(operation) }

            // After the last card the column adds its space16 gap and then this spacer's space16,
            // giving 32 of bottom room in total.
            Spacer(height = DesignSystemTheme.spaces.space16)
        }
    }
}

@Composable
private fun OperationCard(operation: TaxiVoucherViewState.Operation) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = null,
        list = listOf(
            InformationBlock.InfoBlockContent(
                items = listOfNotNull(
                    operation.route?.let {
                        // listOfNotNull drops the null that let returns when route is null, so
                        // that row disappears instead of showing empty.
                        InformationBlock.InfoBlockContent.Item(
                            text = it,
                            description = stringResource(R.string.sw_trips_taxi_route)
                        )
                    },
                    InformationBlock.InfoBlockContent.Item(
                        text = operation.date,
                        description = stringResource(R.string.sw_trips_taxi_date)
                    ),
                    operation.tariff?.let {
                        // Tariff is optional like route and is the only row marked isDivided, so a
                        // card without a tariff has no divided row. Rows always follow the order
                        // route, date, tariff, price, and because date and price are always
                        // present, a card has two to four rows.
                        InformationBlock.InfoBlockContent.Item(
                            text = it,
                            description = stringResource(R.string.sw_trips_taxi_tarif),
                            isDivided = true
                        )
                    },
                    InformationBlock.InfoBlockContent.Item(
                        text = operation.price,
                        label = stringResource(R.string.sw_trips_taxi_price),
                        description = operation.vat,
                        isBold = true
                    ),
                )
            )
        ),
        buttons = null,
    )
}

@Composable
private fun DownLoadPreview() = SolvatecTheme {
    // Renders Main inside SolvatecTheme with a fixed state of one operation and a close callback
    // that does nothing, so no store is needed.
    Main(
        state = TaxiVoucherViewState(
            operations = listOf(
                TaxiVoucherViewState.Operation(
                    route = "г. Екатеринбург, ул. Примерная, 1\u00a0— г.\u00a0Екатеринбург, аэропорт Кольцово",
                    tariff = "эконом",
                    date = "24 мая, 14:45",
                    price = "5\u00a0256,60\u00a0₽",
                    vat = "4\u00a09522,51\u00a0₽ по тарифу + НДС 256,32\u00a0₽"
                ),
            ),
        ),
        onClose = {},
    )
}
