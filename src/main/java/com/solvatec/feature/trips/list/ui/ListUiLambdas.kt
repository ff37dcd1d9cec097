/*
 * Holds ready-made composable blocks for the trips list screen: a header item with a title and
 * date-range line, search and filter icon buttons, two plain text blocks, and two full renderings
 * of Main. The two Main renderings share the same state: two unchecked filters for BOOKED and
 * COMPLETED, the header enabled, no filter selected and refreshing set to true. Every callback
 * they pass is a no-op. They differ only in content: a Failure carrying NetworkFailure.ERROR, or a
 * Loaded list with page 1 holding one trip. No state is shared between the blocks, and they can be
 * used in any order.
 */
package com.solvatec.feature.trips.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.common.ui.Service
import com.solvatec.feature.trips.common.ui.TripStatusView
import com.solvatec.feature.trips.list.store.ListViewState
import stg.design.components.R
import stg.design.components.components.cards.MiniCardModel
import stg.presentation.business.Checkable

/**
 * Each val is created once, when the object is initialized, so every read returns the same lambda
 * instance rather than a new one per composition. Every member is internal, so none of them can be
 * reached from outside this module.
 */
internal object ListUiLambdas {

    /**
     * The LazyItemScope receiver means this block can only run as the body of a lazy list item,
     * where it draws a header row. The title and supporting text are fixed literals and do not
     * come from any ListViewState. The container color is passed as Color.Unspecified instead of a
     * concrete color.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        ListItem(
            headlineContent = {
                Text("Поездки")
            },
            supportingContent = {
                Text(
                    text = "00-00-0000 – 00-00-0000",
                )
            },
            colors = ListItemDefaults.colors(
                containerColor = Color.Unspecified,
            ),
        )
    }

    /**
     * The click handler is empty, so tapping this button changes nothing. As with the header, it
     * needs a LazyItemScope receiver, so it can only be placed inside a lazy list item.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        FilledIconButton(onClick = {}) {
            // A null contentDescription gives accessibility services no label to announce for this
            // icon. Its drawable comes from the design components resources.
            Icon(
                painter = painterResource(R.drawable.ic_static_search),
                contentDescription = null,
            )
        }
    }

    /**
     * Same structure as the search button, with an empty click handler, but it draws the filters
     * icon instead.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        FilledIconButton(onClick = {}) {
            // Also has no content description, so screen readers get no label for it.
            Icon(
                painter = painterResource(R.drawable.ic_static_filters),
                contentDescription = null,
            )
        }
    }

    /**
     * The key is a constant null, so the effect launches once when this block enters composition
     * and is not restarted on recomposition. Its block is empty, so the launched coroutine
     * finishes right away and has no side effects.
     */
    internal val lambda_4: @Composable () -> Unit = {
        LaunchedEffect(
            key1 = null,
            block = {},
        )

        Text("open details")
    }

    /**
     * Shows a single fixed text and has no click handling or state of its own.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Text("go to home")
    }

    // Preview of the list when loading failed
    internal val lambda_6: @Composable () -> Unit = {
        Main(
            viewState = ListViewState(
                filters = listOf(
                    Checkable.Unchecked(
                        ListViewState.Filter(
                            name = "Оформлена",
                            type = TripStatus.BOOKED,
                        ),
                    ),
                    Checkable.Unchecked(
                        ListViewState.Filter(
                            name = "Завершена",
                            type = TripStatus.COMPLETED,
                        ),
                    ),
                ),
                content = ListViewState.Content.Failure(
                    error = NetworkFailure.ERROR,
                ),
                isEnableHeader = true,
                isFilterSelected = false,
                isRefreshing = true,
            ),
            onRetry = {},
            onRefresh = { _ -> },
            onScaffoldCreate = {},
            onTopAppBarScrollOffsetChange = {},
            onTopAppBarHeightChange = {},
            onFilterCheckChange = {},
            onShowFiltersButton = {},
            onPageRetry = { _, _ -> },
            onNextPage = {},
            onItemVisible = {},
            onDateButtonClick = {},
            onTripClick = {},
        )
    }

    // Preview of the list with one loaded page holding a single trip
    internal val lambda_7: @Composable () -> Unit = {
        Main(
            viewState = ListViewState(
                filters = listOf(
                    Checkable.Unchecked(
                        ListViewState.Filter(
                            name = "Оформлена",
                            type = TripStatus.BOOKED,
                        ),
                    ),
                    Checkable.Unchecked(
                        ListViewState.Filter(
                            name = "Завершена",
                            type = TripStatus.COMPLETED,
                        ),
                    ),
                ),
                content = ListViewState.Content.Loaded(
                    true,
                    listOf(
                        ListViewState.Content.Loaded.Page(
                            number = 1,
                            content = ListViewState.Content.Loaded.Page.Content.Loaded(
                                trips = listOf(
                                    ListViewState.Content.Loaded.Page.Content.Loaded.TripView(
                                        Service(
                                            id = 0,
                                            title = "Новосибирск",
                                            employee = listOf(
                                                MiniCardModel.Employee(
                                                    value = "Петров П.П.",
                                                ),
                                            ),
                                            chips = listOf(
                                                Service.ServiceChip(
                                                    icon = stg.design.components.R.drawable.taxi,
                                                ),
                                            ),
                                            dateInterval = "29 - 30 октября",
                                            passengerCount = "1 сотрудник",
                                            price = "100",
                                            status = TripStatusView.BOOKED,
                                        ),
                                        true,
                                        true,
                                    ),
                                ),
                            ),
                        ),
                    ),
                    true,
                    0L,
                    false,
                ),
                isEnableHeader = true,
                isFilterSelected = false,
                isRefreshing = true,
            ),
            onRetry = {},
            onRefresh = { _ -> },
            onScaffoldCreate = {},
            onTopAppBarScrollOffsetChange = {},
            onTopAppBarHeightChange = {},
            onFilterCheckChange = {},
            onShowFiltersButton = {},
            onPageRetry = { _, _ -> },
            onNextPage = {},
            onItemVisible = {},
            onDateButtonClick = {},
            onTripClick = {},
        )
    }
}
