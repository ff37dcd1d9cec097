/*
 * Holds standalone composable lambdas, each calling one region-filter composable with fixed
 * placeholder arguments and empty callbacks, so that section renders without a store or real data.
 * The lambdas share no state and can run in any order; only lambda1 builds a full
 * FilterByRegionViewState, while the rest pass literals straight to one section.
 */
package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState

// Preview contents for the region filter screen, filled with placeholder data and no-op callbacks.
internal val lambda1: @Composable () -> Unit = { ->
    val state =
        FilterByRegionViewState(
            "",
            true,
            "10",
            IntRange(5600, 785254),
            IntRange(2800, 999325),
            false,
            emptyList(),
            "",
            true,
            emptyList(),
            true,
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList(),
        )
    Main(
        state,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
}

internal val lambda2: @Composable () -> Unit = { ->
    Navigation(
        true,
        {},
        {},
    )
}

/**
 * Both Distance text arguments are empty strings.
 */
internal val lambda3: @Composable () -> Unit = { ->
    Distance(
        "",
        "",
        {},
    )
}

/**
 * Price gets null first and the same 0..10000 range twice, so both ranges coincide.
 */
internal val lambda4: @Composable () -> Unit = { ->
    Price(
        null,
        IntRange(0, 10000),
        IntRange(0, 10000),
        {},
    )
}

internal val lambda5: @Composable () -> Unit = { ->
    MainFilters(
        false,
        {},
    )
}

/**
 * Search gets null and an empty string.
 */
internal val lambda6: @Composable () -> Unit = { ->
    Search(
        null,
        "",
        {},
    )
}

/**
 * TravelPolicy gets no items alongside a true flag.
 */
internal val lambda7: @Composable () -> Unit = { ->
    TravelPolicy(
        emptyList(),
        true,
        {},
    )
}

/**
 * Each remaining section gets an empty list, so it renders with no entries.
 */
internal val lambda8: @Composable () -> Unit = { ->
    Stars(
        emptyList(),
        {},
    )
}

internal val lambda9: @Composable () -> Unit = { ->
    Rating(
        emptyList(),
        {},
    )
}

internal val lambda10: @Composable () -> Unit = { ->
    Type(
        emptyList(),
        {},
    )
}

internal val lambda11: @Composable () -> Unit = { ->
    Amenities(
        emptyList(),
        {},
    )
}
