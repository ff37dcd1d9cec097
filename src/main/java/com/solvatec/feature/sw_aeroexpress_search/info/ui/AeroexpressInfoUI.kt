/*
 * Renders the aeroexpress information screen with Compose: a top bar with a back button and tabs,
 * over a horizontal pager that has one page per Page entry, either a route map image or a list of
 * stops. AeroexpressInfoUi collects the store's state and turns UI events into store messages:
 * Close on back, and an analytics event whenever a page's content enters composition. Main owns
 * the pager state and the expansion flags of the two route sections, so switching pages does not
 * reset which routes are open. ListOfStation builds two fixed routes and hands each one to
 * Station. Station draws a clickable header and, only while expanded, the stops, a notice and the
 * transfer rows.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.sw_aeroexpress_search.R
import com.solvatec.feature.sw_aeroexpress_search.common.AeroexpressAnalytics
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoExternalMsg
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoViewState
import com.solvatec.feature.sw_aeroexpress_search.info.store.Page
import com.solvatec.feature.sw_aeroexpress_search.info.store.StationInfo

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
public fun AeroexpressInfoUi(
    store: Store<InfoViewState, InfoExternalMsg>,
) {
    // The delegate reads the current value of the store's state, so every new state recomposes the
    // whole screen through Main.
    val state by store.state.collectAsState()

    // Main takes plain lambdas rather than the store, which lets the preview at the bottom of the
    // file drive it with no-op callbacks.
    Main(
        state = state,
        onBackClick = {
            store dispatch InfoExternalMsg.Close
        },
        openScheme = {
            store dispatch InfoExternalMsg.ProcessAnalyticEvent(
                event = AeroexpressAnalytics.Info.OpenedScreenScheme,
            )
        },
        openListOfStops = {
            store dispatch InfoExternalMsg.ProcessAnalyticEvent(
                event = AeroexpressAnalytics.Info.OpenedListOfStops,
            )
        }
    )
}

@Composable
private fun Main(
    state: InfoViewState,
    onBackClick: () -> Unit,
    openScheme: () -> Unit,
    openListOfStops: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // initialPage is only used when the pager state is first created, so later changes to
    // indexInitialPage are handled by the LaunchedEffect below. The page count comes from the Page
    // enum and not from state.pages, so the pager has one page per enum constant whatever that
    // list holds.
    val pagerState = rememberPagerState(
        initialPage = state.indexInitialPage,
        pageCount = { Page.entries.toTypedArray().size }
    )

    // These flags live here and not inside the page content, so they keep their values when the
    // pager disposes the off-screen stops page. Both start as false, so the routes first appear
    // collapsed. Because they use remember rather than rememberSaveable, they reset when the
    // activity is recreated.
    var firstStation by remember { mutableStateOf(value = false) }
    var secondStation by remember { mutableStateOf(value = false) }

    // Keyed on indexInitialPage, this runs on the first composition, where the pager already
    // starts on that page. It runs again with an animated scroll each time the state carries a
    // different index.
    LaunchedEffect(
        key1 = state.indexInitialPage,
    ) {
        pagerState.animateScrollToPage(
            page = state.indexInitialPage
        )
    }

    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.sw_aeroexpress_information_title),
                    showDivider = false,
                    onClick = onBackClick
                )
                // MainTabsContent receives the same pagerState and coroutine scope as the pager,
                // so the tabs and the pages work from one shared state.
                SolvatecTopBars.TabBar(
                    modifier = Modifier,
                    content = {
                        MainTabsContent(
                            state = state,
                            pagerState = pagerState,
                            coroutineScope = scope
                        ).Content()
                    }
                )
            }
        },
    ) { innerPadding ->
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    innerPadding.plus(16.dp)
                ),
            verticalAlignment = Alignment.Top
        ) { page ->
            when (Page.entries[page]) {
                // LaunchedEffect(Unit) fires each time this page's content enters composition.
                // During a swipe the neighbouring page is composed while partly visible, so the
                // event can be sent before the page settles, and again after it has been disposed
                // and recreated.
                Page.Scheme -> {
                    LaunchedEffect(Unit) { openScheme() }
                    ImageOfMap()
                }
                Page.ListOfStops -> {
                    // Same rule as the scheme page: the list-of-stops event is sent each time this
                    // page is freshly composed.
                    LaunchedEffect(Unit) { openListOfStops() }
                    // The toggles flip the flags owned by Main. This composable only reads them
                    // and never stores expansion state itself.
                    ListOfStation(
                        firstStation = firstStation,
                        secondStation = secondStation,
                        onClickFirstStation = { firstStation = !firstStation },
                        onClickSecondStation = { secondStation = !secondStation },
                    )
                }
            }
        }
    }
}

/**
 * The map image is centered in a box that fills the page. It has a null content description, so
 * accessibility services skip it.
 */
@Composable
internal fun ImageOfMap(
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(R.drawable.map_aeroexpress),
            contentDescription = null,
            modifier = Modifier.align(alignment = Alignment.Center)
        )
    }
}

/**
 * Shows the two routes in a fixed order. All text is resolved through stringResource during
 * composition, so it follows the current locale. It shares its name with the private
 * ListOfStation(items) further down, and Kotlin picks between them by parameter list.
 */
@Composable
internal fun ListOfStation(
    firstStation: Boolean,
    secondStation: Boolean,
    onClickFirstStation: () -> Unit,
    onClickSecondStation: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        // First route with four stops. The last two stops have no icons, so they show just a name.
        // Its transfer list is identical to the second route's.
        Station(
            isExpanded = firstStation,
            onToggle = onClickFirstStation,
            title = stringResource(R.string.sw_aeroexpress_paveletsky_domodedovo),
            stations = listOf(
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_paveletsky_station),
                    icons = listOf(R.drawable.moscow_metro_2, R.drawable.moscow_metro_5)
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_upper_boilers),
                    icons = listOf(R.drawable.moscow_ring_14)
                ),
                StationInfo(name = stringResource(R.string.sw_aeroexpress_domodedovo_station)),
                StationInfo(name = stringResource(R.string.sw_aeroexpress_domodedovo_airport)),
            ),
            infoText = stringResource(R.string.sw_aeroexpress_notification_paveletsky_domodedovo),
            transferList = listOf(
                stringResource(R.string.sw_aeroexpress_transfers_mm) to R.drawable.moscow_metro_5,
                stringResource(R.string.sw_aeroexpress_transfers_mcc) to R.drawable.moscow_ring_2,
                stringResource(R.string.sw_aeroexpress_transfers_mcd) to R.drawable.moscow_central_d1,
            )
        )
        // 24.dp gap between the two route sections, separate from the 16.dp spacing used inside
        // each section.
        Spacer(24.dp)
        // Second route with sixteen stops, each given its own list of line badges, shown in the
        // order listed.
        Station(
            isExpanded = secondStation,
            onToggle = onClickSecondStation,
            title = stringResource(R.string.sw_aeroexpress_odintsovo_belorussky_sheremetyevo),
            stations = listOf(
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_odintsovo),
                    icons = listOf(R.drawable.moscow_central_d1_big)
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_bakovka),
                    icons = listOf(R.drawable.moscow_central_d1_big)
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_skolkovo),
                    icons = listOf(R.drawable.moscow_central_d1_big)
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_nemchinkova),
                    icons = listOf(R.drawable.moscow_central_d1_big)
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_setun),
                    icons = listOf(R.drawable.moscow_central_d1_big)
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_workers_village),
                    icons = listOf(R.drawable.moscow_central_d1_big)
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_kuntsevskaya),
                    icons = listOf(
                        R.drawable.moscow_metro_3,
                        R.drawable.moscow_metro_4,
                        R.drawable.moscow_central_d1_big
                    )
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_slavyansky_boulevard),
                    icons = listOf(
                        R.drawable.moscow_metro_3,
                        R.drawable.moscow_central_d1_big
                    )
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_fili),
                    icons = listOf(
                        R.drawable.moscow_metro_4,
                        R.drawable.moscow_central_d1_big
                    )
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_testovskaya),
                    icons = listOf(
                        R.drawable.moscow_metro_4,
                        R.drawable.moscow_metro_11,
                        R.drawable.moscow_ring_14,
                        R.drawable.moscow_central_d1_big
                    )
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_begovaya),
                    icons = listOf(
                        R.drawable.moscow_metro_7,
                        R.drawable.moscow_central_d1_big,
                    )
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_belorussky_station),
                    icons = listOf(
                        R.drawable.moscow_metro_2,
                        R.drawable.moscow_metro_5,
                        R.drawable.moscow_central_d1_big,
                    )
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_savelovsky_station),
                    icons = listOf(
                        R.drawable.moscow_metro_9,
                        R.drawable.moscow_metro_11,
                        R.drawable.moscow_ring_14,
                        R.drawable.moscow_central_d1_big
                    )
                ),
                StationInfo(
                    name = stringResource(R.string.sw_aeroexpress_okruzhnaya),
                    icons = listOf(
                        R.drawable.moscow_metro_10,
                        R.drawable.moscow_ring_14,
                        R.drawable.moscow_central_d1_big
                    )
                ),
                StationInfo(name = stringResource(R.string.sw_aeroexpress_sheremetyevo_def)),
                StationInfo(name = stringResource(R.string.sw_aeroexpress_sheremetyevo_bc)),
            ),
            infoText = stringResource(R.string.sw_aeroexpress_notification_odintsovo_sheremetyevo),
            transferList = listOf(
                stringResource(R.string.sw_aeroexpress_transfers_mm) to R.drawable.moscow_metro_5,
                stringResource(R.string.sw_aeroexpress_transfers_mcc) to R.drawable.moscow_ring_2,
                stringResource(R.string.sw_aeroexpress_transfers_mcd) to R.drawable.moscow_central_d1,
            )
        )
    }
}

/**
 * One collapsible route section. When collapsed, only the header is shown. When expanded, the
 * stops, the notice and the transfers follow it, separated by 16.dp.
 */
@Composable
private fun Station(
    isExpanded: Boolean,
    onToggle: () -> Unit,
    title: String,
    stations: List<StationInfo>,
    infoText: String,
    transferList: List<Pair<String, Int>>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        RouteHeader(
            title = title,
            isExpanded = isExpanded,
            onClick = onToggle,
        )
        // The expanded content is left out of composition entirely rather than hidden, so toggling
        // adds or removes it at once, with no transition.
        if (isExpanded) {
            ListOfStation(
                items = stations
            )
            TravelNotification(
                infoText = infoText
            )
            TransferInfo(
                transfers = transferList
            )
        }
    }
}

/**
 * The whole header width is clickable, because fillMaxWidth sizes the same node that carries the
 * click handler.
 */
@Composable
private fun RouteHeader(
    title: String,
    isExpanded: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .fillMaxWidth(),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the icon does not use. A long title wraps
            // instead of pushing the arrow off the row.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.paragraphL
            )
            // Shows an up arrow when expanded and a down arrow when collapsed, using drawables
            // from the design components module.
            val iconRes = when (isExpanded) {
                true -> stg.design.components.R.drawable.up
                false -> stg.design.components.R.drawable.down
            }
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
            )
        }
    }
}

/**
 * Each stop is one row: a separator, the station name, then one badge per icon resource. An empty
 * icons list leaves just the separator and the name.
 */
@Composable
private fun ListOfStation(
    items: List<StationInfo>,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier
    ) {
        items.forEach { station ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The separator is centered vertically on its own, while the rest of the row keeps
                // Alignment.Top, so it stays centred on the row when a name or its badges run
                // taller than one line.
                SolvatecOthers.Separator(
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                Text(
                    text = station.name,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyL
                )
                // Badges keep the order of the icons list, for example four badges for the stop
                // that lists metro 4, metro 11, ring 14 and D1.
                station.icons.forEach { icon ->
                    LineBadge(iconRes = icon)
                }
            }
        }
    }
}

/**
 * tint = Color.Unspecified turns off Icon's default tint from the content color, so the line
 * drawable keeps its own colors.
 */
@Composable
fun LineBadge(
    iconRes: Int,
    modifier: Modifier = Modifier
) {
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = modifier,
        tint = Color.Unspecified
    )
}

/**
 * A background applied before padding paints the rounded 8.dp highlight under the 16.dp inner
 * padding too. A fixed heading string sits above the route-specific text, with 4.dp between them.
 */
@Composable
fun TravelNotification(
    infoText: String,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(DesignSystemTheme.colors.surface.highLight, RoundedCornerShape(8.dp))
            .padding(16.dp)
    ) {
        Column {
            Text(
                text = stringResource(R.string.sw_aeroexpress_general_info),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.bodyS
            )
            Spacer(4.dp)

            Text(
                text = infoText,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.bodyS
            )
        }
    }
}

/**
 * Each pair is destructured into a label and a drawable id. The badge comes first, then the label
 * in medium-contrast text.
 */
@Composable
fun TransferInfo(
    transfers: List<Pair<String, Int>>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        transfers.forEach { (label, icon) ->
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                LineBadge(iconRes = icon)
                // 10.dp gap between the badge and its label inside the row.
                Spacer(10.dp)
                Text(
                    text = label,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.bodyS
                )
            }
            // This spacer follows every row, the last one included, so the list ends with a
            // trailing 10.dp gap.
            Spacer(10.dp)
        }
    }
}

/**
 * Preview that feeds Main a hand-built state with two titled pages and indexInitialPage = 1. The
 * pager therefore opens on the second entry of Page.entries, and the LaunchedEffect has no further
 * scroll to do.
 */
@Preview(showBackground = true)
@Composable
private fun AeroexpressInformationUIPreview() {
    val state = InfoViewState(
        pages = listOf(
            stringResource(R.string.sw_aeroexpress_scheme_title) to Page.Scheme,
            stringResource(R.string.sw_aeroexpress_list_of_stops_title) to Page.ListOfStops
        ),
        indexInitialPage = 1
    )

    // Wraps the preview in the app theme so the DesignSystemTheme colors and typography used by
    // the composables resolve.
    SolvatecTheme {
        Main(
            state = state,
            onBackClick = {},
            openScheme = {},
            openListOfStops = {},
        )
    }
}
