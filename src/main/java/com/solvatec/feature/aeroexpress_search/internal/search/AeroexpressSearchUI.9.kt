package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import kotlin.Pair
import kotlin.Unit

/**
 * One history row that shows "from → to". A tap passes the same two strings back to click as a
 * pair, in from, to order.
 */
@Composable
fun RouteResultItem(
    from: AnnotatedString,
    to: AnnotatedString,
    click: (Pair<AnnotatedString, AnnotatedString>) -> Unit
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 10.dp, vertical = 8.dp)
        .clickable { click(Pair(from, to)) },
    verticalAlignment = Alignment.CenterVertically
) {
    Icon(
        modifier = Modifier.size(24.dp),
        painter = painterResource(id = R.drawable.material_symbols_history_rounded),
        tint = SolvatecTheme.colors.icons,
        contentDescription = null
    )

    Spacer(modifier = Modifier.width(14.dp))

    Text(
        text = from,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.body2
    )

    Spacer(modifier = Modifier.width(14.dp))

    Icon(
        modifier = Modifier.size(14.dp),
        painter = painterResource(id = R.drawable.material_symbols_arrow_forward_rounded),
        tint = SolvatecTheme.colors.icons,
        contentDescription = null
    )

    Spacer(modifier = Modifier.width(14.dp))

    Text(
        text = to,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.body2
    )
}

/**
 * Bottom-sheet content capped at 80% of the available height. Recent routes come first, then
 * popular routes, and each list shows at most five rows.
 */
@Composable
fun RouteResult(
    viewState: SearchViewState,
    selectRoute: (String) -> Unit,
    mostPopularRoute: (Pair<AnnotatedString, AnnotatedString>) -> Unit,
    selectRecentRoute: (Pair<AnnotatedString, AnnotatedString>) -> Unit,
    toggleSelectRouteSheetState: (Boolean) -> Unit
) {
    val routeResultClick: (Pair<AnnotatedString, AnnotatedString>) -> Unit = {
        selectRoute(it.first.text + "  -  " + it.second.text)

        toggleSelectRouteSheetState(false)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val recentRoutes = viewState.recentRoutes

        // The recent-queries header appears only when there is at least one recent route. An empty
        // list collapses the whole section, header included.
        AnimatedVisibility(
            modifier = Modifier.fillMaxWidth(),
            visible = recentRoutes.isNotEmpty()
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp),
                    text = stringResource(id = R.string.aeroexpress_recent_queries),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
                )

                // The loop runs over the full list but draws only indexes 0 to 4, so any routes
                // beyond the fifth are never shown.
                repeat(recentRoutes.size) { idx ->
                    if (idx < 5) {
                        val route = recentRoutes[idx]

                        // Each recent route must contain a "-" separator, or waypoints[1] throws.
                        // Spaces around the dash are kept: "A - B" splits into "A " and " B". A
                        // name that itself contains "-" splits into more pieces, and only the
                        // first two are shown.
                        val waypoints = route.split("-")

                        // remember has no key here, so the value is built the first time this item
                        // is composed and then held by its position in the composition.
                        val from = remember { buildAnnotatedString { append(waypoints[0]) } }
                        val to = remember { buildAnnotatedString { append(waypoints[1]) } }

                        RouteResultItem(
                            from = from,
                            to = to,
                            click = selectRecentRoute
                        )
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))
            }
        }

        // Unlike the recent section, the popular header is always shown, even when the list is
        // empty.
        val popularRoutes = viewState.popularRoutes

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp),
                text = stringResource(id = R.string.aeroexpress_most_popular),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4
            )

            // Same five-row cap as the recent list.
            repeat(popularRoutes.size) { idx ->

                if (idx < 5) {
                    val route = popularRoutes[idx]

                    // Built directly from the station names with no parsing, so names that contain
                    // "-" are not split here.
                    val from = AnnotatedString(
                        route.fromStationName
                    )

                    val to = AnnotatedString(
                        route.toStationName
                    )

                    RouteResultItem(
                        from = from,
                        to = to,
                        click = mostPopularRoute
                    )
                }
            }
        }
    }
}

@Composable
fun EmployeesContent(
    viewState: SearchViewState,
    onClose: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit
) {
    // Takes half the available height. The list column and the Done column are stacked inside this
    // Box.
    Box(
        modifier = Modifier.fillMaxHeight(0.5f)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.aeroexpress_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The passenger count stays between 1 and 9. Minus is enabled only above 1.
                    val employeesCountDecrementEnabled = viewState.employeesCount > 1

                    // onClick repeats the enabled check, so a click can never send a count below
                    // 1.
                    Button(
                        onClick = {
                            if (viewState.employeesCount > 1) {
                                onSelectEmployeesCount(viewState.employeesCount - 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = employeesCountDecrementEnabled,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(0.45f),
                            disabledContentColor = Color(0xFFDCE2E5)
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Icon(
                            modifier = Modifier.size(18.dp),
                            painter = painterResource(id = R.drawable.mingcute_minus_line),
                            contentDescription = null
                        )
                    }

                    Spacer(modifier = Modifier.width(32.dp))

                    Text(
                        text = viewState.employeesCount.toString(),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4
                    )

                    Spacer(modifier = Modifier.width(32.dp))

                    // Plus is enabled only below 9, and onClick checks again, so a click can never
                    // send a count above 9.
                    Button(
                        onClick = {
                            if (viewState.employeesCount < 9) {
                                onSelectEmployeesCount(viewState.employeesCount + 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount < 9,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(0.45f),
                            disabledContentColor = Color(0xFFDCE2E5)
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Icon(
                            modifier = Modifier.size(18.dp),
                            painter = painterResource(id = R.drawable.ic_hugeicons_small_plus_sign),
                            contentDescription = null
                        )
                    }
                }
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )

            // Each available item is a pair: first is the label shown, and second is the
            // TariffType sent on selection.
            viewState.tariffType.availableItems.forEach { tariff ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 30.dp, top = 26.dp, bottom = 24.dp)
                        .clickable { onSelectTariffType(tariff.second) },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = tariff.first,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Selection is decided by comparing TariffType values only, not the
                        // labels.
                        val selected = tariff.second == viewState.tariffType.current.second

                        // The new checked value is ignored. Tapping always selects this tariff, so
                        // tapping the selected one again does not clear it.
                        IconToggleButton(
                            checked = selected,
                            onCheckedChange = {
                                onSelectTariffType(tariff.second)
                            },
                            modifier = Modifier.size(12.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = if (selected) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                                contentDescription = null,
                                tint = if (selected) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                            )
                        }
                    }
                }

                // The divider goes between rows only, never after the last one. indexOf returns
                // the first equal pair, so a duplicated item is treated as sitting at its first
                // position.
                with(viewState.tariffType.availableItems) {
                    if (indexOf(tariff) < lastIndex) {
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp)
                                .height(1.dp),
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp
                        )
                    }
                }
            }
        }

        // Fills the whole Box with bottom arrangement, so Done sits at the bottom of the
        // half-height area, drawn over anything in the list column that reaches that far.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Done only calls onClose. Count and tariff changes are sent immediately through their
            // own callbacks, not on this press.
            SolvatecUnelevatedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                onClick = onClose
            ) {
                Text(
                    text = stringResource(id = R.string.done),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.body2
                )
            }
        }
    }
}
