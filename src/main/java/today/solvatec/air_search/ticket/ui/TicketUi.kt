/*
 * Renders a ticket screen from a store's view state and turns user taps into store messages.
 * TicketUi collects the state and builds remembered callbacks that dispatch action messages, most
 * paired with an analytic message, then hands them to Main. Main picks failure, loaded or
 * preparing content under a top bar. The loaded content stacks a tariff row, an optional
 * complex-route marker and route cards, with a loading indicator driven by isAddingToCart. Each
 * tariff keeps a local flag that opens its info bottom sheet when tapped.
 */
package today.solvatec.air_search.ticket.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.core.presentation.ErrorState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.components.templates.bottomsheet.SmartwayTemplatesBottomSheet
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

import today.solvatec.air_search.common.AirAnalyticEvent
import today.solvatec.air_search.common.ui.ComplexRoute
import today.solvatec.air_search.common.ui.Loading
import today.solvatec.air_search.common.ui.PreparingState
import today.solvatec.air_search.ticket.store.TicketExternalMsg
import today.solvatec.air_search.ticket.store.TicketViewState

@Composable
internal fun TicketUi(store: Store<TicketViewState, TicketExternalMsg>) {
    val state by store.state.collectAsState()
    // remember(store) keeps the same lambda instances across recompositions while the store is
    // unchanged, so Main receives stable callbacks; a new store produces new lambdas bound to it.
    // Close is dispatched before its analytic event.
    val onClose = remember(store) {
        {
            store.dispatch(TicketExternalMsg.Close)
            store.dispatch(TicketExternalMsg.SendAnalytic(AirAnalyticEvent.Ticket.Close))
            // The trailing Unit makes the lambda return Unit whatever dispatch returns, so it
            // matches the () -> Unit parameter type.
            Unit
        }
    }
    val onReload = remember(store) { { store.dispatch(TicketExternalMsg.Reload); Unit } }
    val onInformation =
        remember(store) {
            { store.dispatch(TicketExternalMsg.SendAnalytic(AirAnalyticEvent.Ticket.InformationPressed)); Unit }
        }
    // Takes the tariff id chosen in TariffBlock; the analytic event is tagged with the AIR service
    // type, not with the id.
    val onAddToCart = remember(store) {
        { ticketId: String ->
            store.dispatch(TicketExternalMsg.AddToCart(ticketId))
            store.dispatch(TicketExternalMsg.SendAnalytic(SearchEvent.Common.AddToCartPressed(TripServiceType.AIR)))
            Unit
        }
    }

    Main(
        state = state,
        onClose = onClose,
        onReload = onReload,
        onInformation = onInformation,
        onAddToCart = onAddToCart,
    )

    // Keyed on Unit, so Opened is sent once each time TicketUi enters composition, not on
    // recomposition or state change.
    LaunchedEffect(Unit) {
        store.dispatch(TicketExternalMsg.SendAnalytic(AirAnalyticEvent.Ticket.Opened))
    }
}

@Composable
private fun Main(
    state: TicketViewState,
    onClose: () -> Unit,
    onReload: () -> Unit,
    onInformation: () -> Unit,
    onAddToCart: (String) -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.title,
                subtitle = state.subTitle,
                showDivider = true,
                onClick = onClose,
            )
        },
    ) {
        // The content is captured into a local val so the is checks can smart-cast it to Failure
        // or Loaded.
        when (val content = state.content) {
            is TicketViewState.Content.Failure ->
                ErrorState(
                    error = content.error,
                    onUpdateState = onReload,
                )

            is TicketViewState.Content.Loaded ->
                Loaded(
                    content = content,
                    onAddToCart = onAddToCart,
                    onInformation = onInformation,
                )

            // Preparing is matched by equality rather than by type, so it is a single value, not a
            // class with data.
            TicketViewState.Content.Preparing -> PreparingState()
        }
    }
}

@Composable
private fun Loaded(
    content: TicketViewState.Content.Loaded,
    onAddToCart: (String) -> Unit,
    onInformation: () -> Unit,
) {
    // Loading is emitted after this Column rather than inside it, so it is not part of the
    // scrolled content.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        TariffBlock(
            list = content.tariffs,
            onAddToCart = onAddToCart,
            onInformation = onInformation,
            modifier = Modifier.padding(top = 16.dp),
        )
        // The complex-route marker appears only for complex routes, between the tariffs and the
        // route list.
        if (content.isComplex) ComplexRoute(Modifier.padding(horizontal = 16.dp))
        // No top padding here because the Column's 24dp spacing already separates this block from
        // the one above.
        RoutesBlock(
            list = content.tickets,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        )
    }
    Loading(visible = content.isAddingToCart)
}

@Composable
private fun TariffBlock(
    list: List<TicketViewState.Tariff>,
    onAddToCart: (String) -> Unit,
    onInformation: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Only the title is padded; the Column itself is not, so the tariff row below can scroll
        // edge to edge.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(com.solvatec.feature.air_search_redesign.R.string.sw_air_choose_tariff),
            style = DesignSystemTheme.typography.subtitleL,
        )
        // Several tariffs scroll horizontally, a single one fills the row
        val tariffModifier = Modifier.fillMaxWidth().let {
            if (list.size > 1) it.horizontalScroll(rememberScrollState())
            else it
        }
        Row(
            modifier = tariffModifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The 0.dp spacers at both ends, combined with spacedBy(16.dp), add a 16dp gap before
            // the first and after the last card. With two tariffs the row is spacer, card, card,
            // spacer, so the first card starts 16dp in, aligned with the title.
            Spacer(0.dp)
            // Each tariff gets its own isShowInfo flag, remembered by its position in this loop
            // rather than by tariff id.
            list.forEach { tariff ->
                var isShowInfo by remember { mutableStateOf(false) }
                Tariff(
                    price = tariff.price,
                    type = tariff.name,
                    hasAttention = tariff.hasAttention,
                    description = tariff.shortInfo,
                    onAddToCart = { onAddToCart(tariff.id) },
                    modifier = Modifier.clickable {
                        // Setting the flag makes the bottom sheet below appear on the next
                        // recomposition; the sheet's dismiss resets it to false.
                        isShowInfo = true
                        onInformation()
                    }.let {
                        // Weight is used only when the row is not scrollable, since a horizontally
                        // scrolled Row measures children with unbounded width. One tariff
                        // therefore fills the row, while three get 240dp each and scroll.
                        if (list.size == 1) it.weight(1f)
                        else it.width(240.dp)
                    },
                )
                if (isShowInfo) {
                    SmartwayTemplatesBottomSheet.TariffInfo(
                        onDismissRequest = { isShowInfo = false },
                        items = tariff.info.items,
                        travelPolicy = tariff.info.travelPolicy,
                    )
                }
            }
            Spacer(0.dp)
        }
    }
}

@Composable
private fun RoutesBlock(
    list: List<TicketViewState.AirCard>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(com.solvatec.feature.air_search_redesign.R.string.sw_air_route),
            style = DesignSystemTheme.typography.subtitleL,
        )
        // Each route card may be followed by an airport-change warning and by a transfer note, in
        // that order.
        list.forEach { item ->
            AirCard(data = item)
            if (item.airportChange) {
                SolvatecInformers.Attention(
                    items = listOf(stringResource(com.solvatec.core.presentation.R.string.attention_airport_change)),
                    onArrowClick = {},
                )
            }
            // The transfer note is shown only when transferDuration is non-null; its text is
            // displayed as given.
            item.transferDuration?.also { text ->
                SolvatecInformers.Information(
                    modifier = Modifier.fillMaxWidth(),
                    text = text,
                    leadingIcon = painterResource(stg.design.components.R.drawable.walker),
                )
            }
        }
    }
}

@Composable
private fun TicketPreview() {
    SolvatecTheme {
    }
}
