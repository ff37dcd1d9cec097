/*
 * Shows a room's details from a Store. RoomAboutUi collects the store's view state and passes it,
 * along with a close callback, to Main. Main lays out a scrollable column: the title, then a
 * services header, a bed-type row and a bulleted amenities list. User actions go back only as
 * messages dispatched to the store: Close from the top bar, and a single analytics message when
 * the screen opens. Main takes plain state and a lambda, so the preview can render it without a
 * store.
 */
package com.solvatec.feature.hotel.rooms.about.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutMsg
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutViewState

import io.github.quarito.keemun.core.store.Store

import kotlinx.collections.immutable.persistentListOf

import stg.design.components.components.hotel.SolvatecHotelsBuildingBlocks
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
public fun RoomAboutUi(
    store: Store<RoomAboutViewState, RoomAboutMsg>,
) {
    // collectAsState turns the store's state into Compose state, so each new emission recomposes
    // Main with the latest value. The close lambda only dispatches Close and leaves the navigation
    // to whatever handles that message.
    Main(
        state = store.state.collectAsState().value,
        onCloseClick = { store.dispatch(RoomAboutMsg.Close) },
    )

    // The Unit key keeps this effect from restarting on recomposition, so Opened is sent once each
    // time RoomAboutUi enters composition, not on every state change.
    LaunchedEffect(Unit) {
        store.dispatch(RoomAboutMsg.ProcessAnalyticEvent(HotelAnalyticEvents.RoomAbout.Opened))
    }
}

@Composable
internal fun Main(
    state: RoomAboutViewState,
    onCloseClick: () -> Unit,
) {
    // The scaffold's inner padding reserves room for the top bar, and the content adds 16.dp to it
    // through the design system's plus extension. Scrolling is applied before padding, so the
    // padding scrolls along with the content.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_hotel_room_about_title),
                showDivider = true,
                onClick = onCloseClick,
                modifier = Modifier.fillMaxWidth(),
            )
        },
    ) { innerPaddings ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(innerPaddings + 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // The title is a plain string from the state, shown without a line limit, so long
            // values wrap.
            Text(
                text = state.title,
                style = DesignSystemTheme.typography.titleXS,
                color = DesignSystemTheme.colors.text.highestContrast,
            )

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The header is held to one line and ellipsized, so longer translations cannot
                // push the rows below it down.
                Text(
                    text = stringResource(R.string.sw_hotel_rooms_about_services),
                    style = DesignSystemTheme.typography.subtitleL,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null contentDescription marks the bed icon as decorative for accessibility
                    // services, and the text beside it carries the meaning.
                    Icon(
                        painter = painterResource(stg.design.components.R.drawable.bed),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = DesignSystemTheme.colors.surface.dark,
                    )
                    // The bed type is also cut to one line with an ellipsis, so a long name stays
                    // level with the 24.dp icon.
                    Text(
                        text = state.bedTypeName,
                        style = DesignSystemTheme.typography.bodyM,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // Amenities are passed straight from the state, in the order the state holds them.
                SolvatecHotelsBuildingBlocks.BulletedList(
                    items = state.servicesAndAmenities,
                    null,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun MainPreview() {
    SolvatecTheme {
        // A fixed sample state and a no-op close lambda let the preview show the full layout,
        // including a long amenities list that exercises scrolling.
        Main(
            state = RoomAboutViewState(
                title = "33 м²",
                bedTypeName = "Двуспальная кровать 183 x 183",
                servicesAndAmenities = persistentListOf(
                    "Частная ванная комната",
                    "Полотенца",
                    "Фен",
                    "Душевая кабина",
                    "Тапочки",
                    "Бесплатная парковка",
                    "Бесплатный Wi-Fi",
                    "Бесплатные туалетно-косметические принадлежности",
                    "Шкаф или гардероб",
                    "Подъемник для багажа",
                    "Сейф",
                ),
            ),
            onCloseClick = {},
        )
    }
}
