/*
 * Renders the hotel rooms list screen from a store's view state and turns user taps into store
 * messages. RoomsUi collects the store state and hands it to Main, which wraps everything in a
 * scaffold with a top bar. Main then picks a body by the content subtype: an empty message, a
 * failure message with a retry button, a skeleton list while loading, or the room cards. Loaded
 * content goes to one of two card layouts, chosen by its redesignEnable flag. The redesigned
 * layout can add an important-information row that opens a bottom sheet, driven by state
 * remembered locally in the composition. Previews render each body with fixed sample data.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.rooms.list.store.RoomsAnalyticTrigger
import com.solvatec.feature.hotel.rooms.list.store.RoomsExternalMsg
import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point that binds the screen to the store: every callback below dispatches exactly one
 * RoomsExternalMsg, so Main and its children never touch the store themselves.
 */
@Composable
fun RoomsUi(store: Store<RoomsViewState, RoomsExternalMsg>) {
    // collectAsState without an initial value reads the store's current state, so the first frame
    // already has a real view state and each new state triggers recomposition.
    val viewState by store.state.collectAsState()

    // Card callbacks pass the card id through unchanged, while the important-information tap
    // dispatches only an analytics message; opening the sheet is handled inside Loaded.
    Main(
        state = viewState,
        onCloseClick = { store.dispatch(RoomsExternalMsg.Close) },
        onRefreshClick = { store.dispatch(RoomsExternalMsg.Reload) },
        onCardClick = { store.dispatch(RoomsExternalMsg.OpenRate(it)) },
        onCardMoreReadClick = { store.dispatch(RoomsExternalMsg.OpenMoreInfo(it)) },
        onImportantInfo = { store.dispatch(RoomsExternalMsg.ProcessAnalyticEvent(RoomsAnalyticTrigger.ImportantInfoClick)) }
    )
}

/**
 * Stateless screen body. The top bar always shows the title and subtitle, and its click closes the
 * screen whatever the content state is. The scaffold's inner padding is passed to each body so
 * content stays below the top bar.
 */
@Composable
internal fun Main(
    state: RoomsViewState,
    onCloseClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onCardClick: (cardId: Long) -> Unit,
    onCardMoreReadClick: (cardId: Long) -> Unit,
    onImportantInfo: () -> Unit
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.title,
                modifier = Modifier.fillMaxWidth(),
                subtitle = state.subTitle,
                onClick = onCloseClick
            )
        }
    ) { innerPaddings ->
        when (val content = state.content) {
            is RoomsViewState.Content.Empty -> EmptyContent(innerPaddings)
            is RoomsViewState.Content.Failure -> Failure(content, innerPaddings, onRefreshClick)
            is RoomsViewState.Content.Loading -> Loading(innerPaddings)
            is RoomsViewState.Content.Loaded -> {
                // Same Loaded data, two layouts: true gives the redesigned list with the
                // important-information row and dividers, false gives the older card list.
                if (content.redesignEnable) {
                    Loaded(
                        loaded = content,
                        values = innerPaddings,
                        onCardClick = onCardClick,
                        onCardMoreReadClick = onCardMoreReadClick,
                        onImportantInfo = onImportantInfo
                    )
                } else {
                    OldLoaded(content, innerPaddings, onCardClick, onCardMoreReadClick)
                }
            }

            else -> Unit
        }
    }
}

@PreviewLightDark
@Composable
private fun MainPreview() {
    SolvatecTheme {
        // A whole view state with title and subtitle around the Loading content, so the top bar
        // shows in the preview.
        Main(
            state = RoomsViewState(
                title = "Title",
                subTitle = "id: 185401719",
                content = RoomsViewState.Content.Loading,
            ),
            onCloseClick = {},
            onRefreshClick = {},
            onCardClick = {},
            onCardMoreReadClick = {},
            onImportantInfo = {}
        )
    }
}

/**
 * The skeleton list uses the same 8 dp vertical padding, spacing and background as OldLoaded, so
 * swapping in the real cards keeps the layout in place.
 */
@Composable
internal fun Loading(values: PaddingValues) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .background(DesignSystemTheme.colors.surface.highLight),
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Placeholder cards fill the whole screen while loading
        items(Int.MAX_VALUE) {
            RoomSkeletonCard()
        }
    }
}

@PreviewLightDark
@Composable
private fun LoadingPreview() {
    SolvatecTheme {
        // Zero padding, because no scaffold surrounds the preview.
        Loading(values = PaddingValues(0.dp))
    }
}

/**
 * Centers the empty message in the area left by the scaffold, with an extra 16 dp margin added
 * through the design-system plus on PaddingValues.
 */
@Composable
internal fun EmptyContent(values: PaddingValues) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(values.plus(16.dp)),
        contentAlignment = Alignment.Center
    ) {
        // Both texts come from this feature's resources, so the empty state carries no data from
        // the view state.
        SolvatecInformers.EmptyMessage(
            modifier = Modifier.fillMaxWidth(),
            icon = InformationIcon.EmptyMessage.NO_FIND,
            title = stringResource(R.string.sw_hotel_rooms_empty_title),
            text = stringResource(R.string.sw_hotel_rooms_empty_description)
        )
    }
}

@PreviewLightDark
@Composable
private fun EmptyContentPreview() {
    SolvatecTheme {
        EmptyContent(values = PaddingValues(0.dp))
    }
}

/**
 * Shows the title and description from the failure state, with a button whose label comes from the
 * shared core presentation resources. In RoomsUi that button dispatches Reload.
 */
@Composable
internal fun Failure(
    failure: RoomsViewState.Content.Failure,
    values: PaddingValues,
    onRefreshClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(values.plus(16.dp)),
        contentAlignment = Alignment.Center
    ) {
        SolvatecInformers.InternetError(
            modifier = Modifier.fillMaxWidth(),
            title = failure.title,
            text = failure.description,
            buttonText = stringResource(com.solvatec.core.presentation.R.string.update),
            onButtonClick = onRefreshClick
        )
    }
}

@PreviewLightDark
@Composable
private fun FailurePreview() {
    SolvatecTheme {
        Failure(
            failure = RoomsViewState.Content.Failure(
                title = "Title",
                description = "Description"
            ),
            values = PaddingValues(0.dp),
            onRefreshClick = {}
        )
    }
}

/**
 * Legacy card list: a plain keyed list with 8 dp vertical content padding, no
 * important-information row and no dividers.
 */
@Composable
private fun OldLoaded(
    loaded: RoomsViewState.Content.Loaded,
    values: PaddingValues,
    onCardClick: (cardId: Long) -> Unit,
    onCardMoreReadClick: (cardId: Long) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .background(DesignSystemTheme.colors.surface.highLight),
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Card ids serve as lazy-list keys, so they must be unique within loaded.cards; LazyColumn
        // rejects duplicate keys. Stable keys also keep item state attached to the right card when
        // the list changes.
        items(
            items = loaded.cards,
            key = { it.id }
        ) { card ->
            OldRoomCard(
                state = card,
                onClick = { onCardClick(card.id) },
                onMoreReadClick = { onCardMoreReadClick(card.id) }
            )
        }
    }
}

/**
 * Redesigned card list. The first item is either the important-information row or a divider, then
 * one RoomCard per card, then a closing divider. The bottom sheet is drawn outside the list,
 * driven by isInformationModalOpened.
 */
@Composable
internal fun Loaded(
    loaded: RoomsViewState.Content.Loaded,
    values: PaddingValues,
    onCardClick: (cardId: Long) -> Unit,
    onCardMoreReadClick: (cardId: Long) -> Unit,
    onImportantInfo: () -> Unit
) {

    // Plain remember keeps the open flag across recompositions but not across configuration
    // changes or leaving the composition, so the sheet starts closed again in those cases.
    val isInformationModalOpened = remember { mutableStateOf(false) }

    Column {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(values)
                .background(DesignSystemTheme.colors.surface.highLight),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {

            // The row appears only when the state has important information; the sheet below
            // checks the same field again before it opens.
            if (loaded.importantInformation != null) {
                item {
                    // The flag is set before analytics is dispatched. Both happen in the same
                    // click, and the sheet appears on the next recomposition.
                    ImportantInfoItem(
                        onImportantInfo = onImportantInfo,
                        importantInfoOpened = isInformationModalOpened,
                    )(this)
                }
            } else {
                // With no important information, a full-width divider takes the first slot
                // instead, so the cards still start below a separator.
                item { HorizontalDivider(modifier = Modifier.fillParentMaxWidth()) }
            }

            // Same keying as in OldLoaded; each card forwards its own id to both callbacks.
            items(
                items = loaded.cards,
                key = { it.id }
            ) { card ->
                RoomCard(
                    state = card,
                    onClick = { onCardClick(card.id) },
                    onMoreReadClick = { onCardMoreReadClick(card.id) }
                )
            }
            // Trailing divider after the last card. It is drawn even when cards is empty, in which
            // case the list shows just the top slot and this divider.
            item { HorizontalDivider(modifier = Modifier.fillParentMaxWidth()) }
        }
    }


    // The sheet shows only while the flag is true and the text is non-null. The null check also
    // gives the smart cast to String needed by InformationModal. Dismissing resets the flag, so
    // the next tap on the row opens the sheet again.
    if (isInformationModalOpened.value) {
        if (loaded.importantInformation != null) {
            InformationModal(
                loaded.importantInformation,
                onDismissRequest = { isInformationModalOpened.value = false }
            )
        }
    }
}

/**
 * Bottom sheet with a fixed heading, the HTML body and a full-width close button. Both a system
 * dismiss and the button call the same onDismissRequest, so the caller has one place to clear its
 * open state.
 */
@Composable
fun InformationModal(
    text: String,
    onDismissRequest: () -> Unit
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The heading is kept to one line and ends with an ellipsis if too long, while the
                // body text below has no line limit.
                Text(
                    text = stringResource(R.string.sw_hotel_rate_important_information),
                    style = DesignSystemTheme.typography.titleXS,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = DesignSystemTheme.colors.text.highestContrast
                )

                // fromHtml parses the markup into styled text. For example, the preview's ul and
                // li tags come out as list items rather than raw tags.
                Text(
                    text = AnnotatedString.fromHtml(text),
                    style = DesignSystemTheme.typography.bodyM,
                    color = DesignSystemTheme.colors.text.highestContrast
                )
            }

            // The action button only dismisses; it triggers no other callback.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_hotel_rate_information_action),
                sizes = ButtonSizes.Primary.Large,
                onClick = onDismissRequest
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun LoadedPreview() {
    SolvatecTheme {
        // This calls Loaded directly, so redesignEnable = false below has no effect here: the
        // redesigned layout is what renders. Between them the cards cover a room limit text and an
        // empty amenity list.
        Loaded(
            loaded = RoomsViewState.Content.Loaded(
                cards = persistentListOf(
                    RoomsViewState.Content.Loaded.Card(
                        id = 0,
                        imagesUrl = listOf(
                            "1",
                            "2",
                            "3"
                        ).toImmutableList(),
                        name = "Стандартный номер для 2 гостей \"Эконом\" c кроватью composition",
                        limitationNumberRooms = null,
                        bedTypeName = "1 двуспальная кровать",
                        servicesAndAmenities = persistentListOf(
                            "Площадь номера: 47 м²",
                            "Общая комната",
                            "Максимальное количество гостей: 4",
                        ),
                        travelPolicies = emptyList(),
                        price = "11 640 ₽",
                        details = "19 000 ₽",
                    ),
                    RoomsViewState.Content.Loaded.Card(
                        id = 1,
                        imagesUrl = listOf(
                            "https://cache.2gis.ru/photo/16/177/69/c/360x360/bb50c05630",
                            "https://cache.2gis.ru/photo/16/177/69/b/360x360/bb50c05630",
                            "https://cache.2gis.ru/photo/16/177/69/a/360x360/bb50c05630"
                        ).toImmutableList(),
                        name = "Стандартный номер для 2 гостей \"Эконом\" c кроватью composition",
                        limitationNumberRooms = "ТОЛЬКО ОДНА ЕСТЬ В НАЛИЧИИ",
                        bedTypeName = "1 двуспальная кровать",
                        servicesAndAmenities = persistentListOf(),
                        travelPolicies = emptyList(),
                        price = "11 640 ₽",
                        details = "19 000 ₽",
                    )
                ),
                importantInformation = "<ul>\n" +
                        "<li>Перезаезд возможен в день заезда (если заезд после 14:00 в день прибытия)</li>\n" +
                        "<li>Агентство оставляет за собой право на перезаселение</li>\n" +
                        "<li>Возможность раннего размещения составляет 0% (операция оплатный)</li>\n" +
                        "<li>Возможность позднего выезда составляет 0% (дополнительная\n" +
                        "плата)</li>\n" +
                        "</ul>",
                redesignEnable = false
            ),
            values = PaddingValues(0.dp),
            onCardClick = {},
            onCardMoreReadClick = {},
            onImportantInfo = {}
        )
    }
}
