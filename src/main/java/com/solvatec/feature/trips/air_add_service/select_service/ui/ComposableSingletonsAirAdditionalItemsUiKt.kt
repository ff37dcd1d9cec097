package com.solvatec.feature.trips.air_add_service.select_service.ui

import androidx.compose.runtime.Composable
import stg.design.components.components.navigations.SolvatecTopBars

/**
 * Shared composable lambdas of the additional items screen.
 */
object ComposableSingletonsAirAdditionalItemsUiKt {
  // Top bar of the screen; the navigation click does nothing.
  internal val `lambda-1`: @Composable () -> Unit = {
    SolvatecTopBars.TopNavigationLeft(
      title = "Дополнительные услуги к авиабилету",
      onClick = {},
    )
  }
}
