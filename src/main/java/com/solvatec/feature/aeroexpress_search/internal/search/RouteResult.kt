/*
 * Renders the route-picker sheet from SearchViewState as two stacked sections: recent routes,
 * which animate in and out with their list, and popular routes, which are always present. Recent
 * routes arrive as single strings and are split on "-" into the two halves of each row, while
 * popular routes already carry separate station names. Both kinds become AnnotatedString pairs
 * drawn by RouteResultItem, whose taps go to selectRecentRoute or selectPopularRoute. The lambda
 * built at the top instead joins a pair into one string for selectRoute and closes the sheet
 * through toggleSelectRouteSheetState.
 */
package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState

/**
 * Bottom-sheet content capped at 80% of the available height. Recent routes come first, then
 * popular routes, and each list shows at most five rows.
 */
@Composable
fun RouteResult(
    viewState: SearchViewState,
    selectRoute: (String) -> Unit,
    selectPopularRoute: (Pair<AnnotatedString, AnnotatedString>) -> Unit,
    selectRecentRoute: (Pair<AnnotatedString, AnnotatedString>) -> Unit,
    toggleSelectRouteSheetState: (Boolean) -> Unit
) {
    // Joins the plain text of the pair with a dash padded by two spaces on each side, so ("A",
    // "B") becomes "A  -  B", then passes false to toggleSelectRouteSheetState. Splitting that
    // string on "-" gives "A  " and "  B", with the spaces kept.
    val routeResultClick: (Pair<AnnotatedString, AnnotatedString>) -> Unit = {
        selectRoute(it.first.text + "  -  " + it.second.text)

        toggleSelectRouteSheetState(false)
    }

    // Top arrangement and Start alignment stack the sections from the top of the sheet. The
    // popular section sits directly under the recent one while that is visible, and moves to the
    // top when it is hidden.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Read once per composition of this Column, so the visibility check and the loop below
        // both see the same list.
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
                        // idx is always below recentRoutes.size here, so this lookup stays in
                        // range.
                        val route = recentRoutes[idx]

                        // Each recent route must contain a "-" separator, or waypoints[1] throws.
                        // Spaces around the dash are kept: "A - B" splits into "A " and " B". A
                        // name that itself contains "-" splits into more pieces, and only the
                        // first two are shown.
                        val waypoints = route.split("-")

                        // remember is keyed on the route, so the value is rebuilt whenever the
                        // route at this position in the composition changes.
                        val from = remember(route) { buildAnnotatedString { append(waypoints[0]) } }
                        // Built the same way as from, but from the second piece, and keyed on the
                        // same route so both halves change together.
                        val to = remember(route) { buildAnnotatedString { append(waypoints[1]) } }

                        // Recent rows report clicks through selectRecentRoute, in the same way
                        // that popular rows use selectPopularRoute below.
                        RouteResultItem(
                            from = from,
                            to = to,
                            onClick = selectRecentRoute
                        )
                    }
                }

                // This spacer sits inside the animated column, so the gap before the popular
                // header disappears along with the recent section.
                Spacer(modifier = Modifier.height(10.dp))
            }
        }

        // Unlike the recent section, the popular header is always shown, even when the list is
        // empty.
        val popularRoutes = viewState.popularRoutes

        // This column is not wrapped in AnimatedVisibility, so it stays in the layout whatever the
        // list holds.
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
                    // Each popular route is an object with separate station names, not a single
                    // string.
                    val route = popularRoutes[idx]

                    // Built directly from the station names with no parsing, so names that contain
                    // "-" are not split here.
                    val from = AnnotatedString(
                        route.fromStationName
                    )

                    val to = AnnotatedString(
                        route.toStationName
                    )

                    // Unlike the recent rows, from and to are not wrapped in remember here, so
                    // they are rebuilt on every recomposition.
                    RouteResultItem(
                        from = from,
                        to = to,
                        onClick = selectPopularRoute
                    )
                }
            }
        }
    }
}
