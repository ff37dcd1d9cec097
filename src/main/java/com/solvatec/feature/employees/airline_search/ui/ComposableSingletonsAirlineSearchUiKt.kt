/*
 * Holds one composable lambda that builds an AirlineSearchViewState with five BonusDto airlines,
 * one listed twice, and passes it to Main with three empty callbacks.
 */
package com.solvatec.feature.employees.airline_search.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.network.specs.enums.responses.BonusDto
import com.solvatec.feature.employees.airline_search.store.AirlineSearchViewState

/**
 * As an object, its lambda is created once and reused wherever it is referenced.
 */
public object ComposableSingletonsAirlineSearchUiKt {
  // Sample airline list rendered with no-op callbacks
  internal val lambda_1: @Composable () -> Unit = {
    val state = AirlineSearchViewState("", listOf(
        BonusDto("", "Аэрофлот"),
        BonusDto("", "S7"),
        BonusDto("", "Utair"),
        BonusDto("", "Уральские авиалинии"),
        BonusDto("", "Аэрофлот"),
    ))
    Main(
        state,
        {},
        {},
        {}
    )
  }
}
