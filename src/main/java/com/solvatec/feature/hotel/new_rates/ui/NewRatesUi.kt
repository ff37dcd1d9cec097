/*
 * Renders the hotel rates screen from a Store. NewRatesUi collects the store's state and passes it
 * to Main, along with callbacks that turn each user action into a NewRatesExternalMsg dispatched
 * back to the same store. Main builds a scaffold whose top bar shows the state's title and
 * subtitle, and a lazy list of rate cards. A dimmed loader fades in over everything while
 * isLoading is true. State flows down and messages flow up, so the composables keep no screen
 * state of their own and show whatever the store last emitted.
 */
package com.solvatec.feature.hotel.new_rates.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.new_rates.store.NewRatesExternalMsg
import com.solvatec.feature.hotel.new_rates.store.NewRatesMsg
import com.solvatec.feature.hotel.new_rates.store.NewRatesViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun NewRatesUi(
    store: Store<NewRatesViewState, NewRatesMsg>
) {
    // collectAsState subscribes this composition to the store's state, so each newly emitted value
    // recomposes the whole screen from that snapshot.
    val state = store.state.collectAsState().value
    // The plus, minus and add callbacks receive the card's id, so the store decides per rate what
    // to change. The cancellation and meals taps only dispatch analytics events.
    Main(
        state = state,
        onCloseClick = { store.dispatch(NewRatesExternalMsg.Close) },
        onAddRoom = { rateId -> store.dispatch(NewRatesExternalMsg.PlusRooms(rateId)) },
        onMinusRoom = { rateId ->  store.dispatch(NewRatesExternalMsg.MinusRooms(rateId))},
        onAddToCard = { rateId ->  store.dispatch(NewRatesExternalMsg.AddToCard(rateId))},
        onCancellationPressed = {
            store.dispatch(
                NewRatesExternalMsg.SendAnalyticEvent(HotelAnalyticEvents.Rates.CancellationPressed)
            )
        },
        onMealsPressed = {
            store.dispatch(
                NewRatesExternalMsg.SendAnalyticEvent(HotelAnalyticEvents.Rates.MealPressed)
            )
        },
    )
}

@Composable
fun Main(
    state: NewRatesViewState,
    onCloseClick: () -> Unit,
    onAddRoom: (String) -> Unit,
    onMinusRoom: (String) -> Unit,
    onAddToCard: (String) -> Unit,
    onCancellationPressed: () -> Unit,
    onMealsPressed: () -> Unit,
) {
    // Box draws its children in declaration order, so the loader declared after the scaffold is
    // painted on top of both the list and the top bar.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        DesignSystemScaffold(
            topBar = {
                SolvatecTopBars.TopNavigationLeft(
                    modifier = Modifier.fillMaxWidth(),
                    title = state.title,
                    subtitle = state.subTitle,
                    onClick = onCloseClick,
                )
            },
        ) { innerPaddings ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(DesignSystemTheme.colors.surface.light)
                    .padding(innerPaddings)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // With spacedBy(16.dp), this spacer adds its own 16dp plus another 16dp gap, so
                // the first card sits 32dp below the scaffold's inner padding.
                item { Spacer(modifier = Modifier.height(16.dp)) }
                // Keying by Card::id ties each card's composition state to its rate rather than
                // its position when the list changes. Ids must be unique within cards, because
                // LazyColumn throws on duplicate keys.
                items(state.cards, key = NewRatesViewState.Card::id) { item ->
                    NewRateCard(
                        card = item,
                        onPlus = { onAddRoom.invoke(item.id) },
                        onMinus = { onMinusRoom.invoke(item.id) },
                        onActionClick = { onAddToCard.invoke(item.id) },
                        onCancellationPressed = onCancellationPressed,
                        onMealsPressed = onMealsPressed,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Mirrors the leading spacer, so the last card ends 32dp above the bottom edge and
                // the list stays symmetric.
                item { Spacer(modifier = Modifier.height(16.dp)) }
            }
        }
        // Fades the overlay in and out instead of switching it abruptly. The label only names the
        // animation for tooling.
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
            label = "isLoading"
        ) {
            LoaderScreen()
        }
    }
}

/**
 * The preview uses no-op callbacks, so interacting with it dispatches nothing.
 */
@Composable
@Preview
private fun MainPreview() {
    SolvatecTheme {
        // Shows the loader over an empty list.
        Main(
            state = NewRatesViewState(title = "", subTitle = "", isLoading = true, cards = emptyList()),
            onCloseClick = {},
            onAddRoom = {},
            onMinusRoom = {},
            onAddToCard = {},
            onCancellationPressed = {},
            onMealsPressed = {},
        )
    }
}

/**
 * Dimmed full-screen overlay with a centred progress indicator, drawn above the list while a room
 * is being added to the cart.
 */
@Composable
private fun LoaderScreen() {
    // Half-transparent black across the full area dims the content underneath while leaving it
    // visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f)),
    ) {
        // BoxScope's align centres the spinner within the overlay whatever the screen size.
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }
}
