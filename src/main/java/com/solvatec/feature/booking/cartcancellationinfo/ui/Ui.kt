/*
 * Renders the cart cancellation info screen: a top bar with a back action above a scrolling list
 * of items. CartCancellationInfoUi reads state from the store and turns taps into store messages.
 * Main is stateless and takes only the state and two callbacks, so the previews can feed it fixed
 * data. An item tap passes that item's id and title back out, and the back arrow dispatches Close.
 */
package com.solvatec.feature.booking.cartcancellationinfo.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoViewState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoExternalMsg
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoViewState.Item
import kotlinx.collections.immutable.persistentListOf
import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

/**
 * Builds a three-item state with ids 0, 1 and 2 and gives Main callbacks that do nothing.
 */
private val Preview: @Composable () -> Unit = {
    val state = CartCancellationInfoViewState(
        items = listOf(
            CartCancellationInfoViewState.Item(0, "\u0410\u0432\u0438\u0430\u0431\u0438\u043b\u0435\u0442 \u0421\u0430\u043d\u043a\u0442-\u041f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433 \u2014 \u041f\u0435\u0442\u0440\u043e\u043f\u0430\u0432\u043b\u043e\u0432\u0441\u043a-\u041a\u0430\u043c\u0447\u0430\u0442\u0441\u043a\u0438\u0439"),
            CartCancellationInfoViewState.Item(1, "\u0410\u0432\u0438\u0430\u0431\u0438\u043b\u0435\u0442 \u0421\u0430\u043d\u043a\u0442-\u041f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433 \u2014 \u041f\u0435\u0442\u0440\u043e\u043f\u0430\u0432\u043b\u043e\u0432\u0441\u043a-\u041a\u0430\u043c\u0447\u0430\u0442\u0441\u043a\u0438\u0439"),
            CartCancellationInfoViewState.Item(2, "\u0410\u0432\u0438\u0430\u0431\u0438\u043b\u0435\u0442 \u0421\u0430\u043d\u043a\u0442-\u041f\u0435\u0442\u0435\u0440\u0431\u0443\u0440\u0433 \u2014 \u041f\u0435\u0442\u0440\u043e\u043f\u0430\u0432\u043b\u043e\u0432\u0441\u043a-\u041a\u0430\u043c\u0447\u0430\u0442\u0441\u043a\u0438\u0439"),
        ),
    )

    Main(state, { }, { _, _ -> })
}

@Composable
internal fun CartCancellationInfoUi(store: BookingFeatureApi.CartCancellationInfo) {

    // collectAsState subscribes to the store's state flow while this composable is in composition,
    // so each new view state recomposes Main.
    val state by store.state.collectAsState()

    // Main never touches the store, so these lambdas carry its events out: back becomes Close, and
    // an item tap becomes OpenServiceInfo with that item's id and title.
    Main(
        state = state,
        onBackClick = {
            store.dispatch(CartCancellationInfoExternalMsg.Close)
        },
        onItemClick = { id, title ->
            store.dispatch(CartCancellationInfoExternalMsg.OpenServiceInfo(id, title))
        }
    )
}

/**
 * Renders Main with five fixed items whose ids 41 to 45 are distinct, as the list keys require;
 * both callbacks do nothing.
 */
@ComponentPreview
@Composable
fun CartCancellationSelectUiPreview() {
    // Preview wraps Main in SolvatecTheme so the design-system components render styled.
    SolvatecTheme{
        Main(
            state = CartCancellationInfoViewState(
                items =  persistentListOf(
                    Item(41L,
                        "Autonomous hair i whale"),
                    Item(42L,
                        "Hyperlink recontextualize"),
                    Item(43L, "Vesper chime secret"),
                    Item(44L,
                        "Angular clock corridor"),
                    Item(45L,
                        "Cryptic serif talisman"),
                )
            ),
            onBackClick = {},
            onItemClick = { id, title -> }
        )
    }
}

/**
 * Draws whatever items the state holds; an empty list leaves only the top bar.
 */
@Composable
private fun Main(
    state: CartCancellationInfoViewState,
    onBackClick: () ->Unit,
    onItemClick: (Long, String) -> Unit
) {
    // The scaffold passes its insets as paddings, which the Box adds on top of 16 dp horizontal
    // margins.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_conditions_of_using_rate_annulation),
                onClick = onBackClick,
            )
        }
    ) { paddings ->

        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(paddings)
        ) {

            // Lays out the items lazily with 8 dp above the first row and 16 dp below the last.
            LazyColumn(
                modifier = Modifier.padding(top = 8.dp, bottom = 16.dp)
            ) {

                // Keying by id keeps each row tied to its item when the list changes; Compose
                // rejects two items with the same key, so ids must be unique within state.items.
                items(items = state.items, key = CartCancellationInfoViewState.Item::id) { item ->

                    SolvatecMenu.Item(
                        text = item.title,
                        colors = MenuItemColors.gray(),
                        endIcon = painterResource(stg.design.components.R.drawable.right),
                        onClick = { onItemClick(item.id, item.title) },
                    )

                    // Every row, the last included, ends with a divider and then a 4 dp gap.
                    SolvatecOthers.Divider()

                    Spacer(Modifier.height(4.dp))
                }
            }
        }
    }
}
