/*
 * Holds one composable that draws Main with a fixed loaded filter state and do-nothing handlers,
 * so the screen can render without a store or network. The lambda is built once as a property and
 * the same instance is returned on each access.
 */
package com.solvatec.feature.trips.new_filter.filter.ui

import androidx.compose.runtime.Composable

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState

import stg.presentation.business.Checkable

/**
 * lambda1 builds one unchecked hotel service, one unchecked booked status, one analytic entry and
 * an availability block. It then passes twenty empty lambdas positionally in Main's parameter
 * order, so adding or reordering Main's callbacks means editing this list to match.
 */
object ComposableSingletons {
  // Sample loaded filter state rendered with no-op callbacks
  internal val lambda1: @Composable () -> Unit = {
    val state = TripsFilterViewState(
      TripsFilterViewState.Content.Loaded(
        true,
        "",
        true,
        listOf(
          Checkable.Unchecked(
            TripsFilterViewState.Service(
              "Отели",
              TripServicePartResponse.Type.HOTEL
            )
          )
        ),
        listOf(
          Checkable.Unchecked(
            TripsFilterViewState.Status(
              "Оформлена",
              TripStatus.BOOKED
            )
          )
        ),
        TripsFilterViewState.Availability(
          TripsFilterViewState.FilterItem(null),
          TripsFilterViewState.FilterItem(null),
          true,
          true,
          TripsFilterViewState.FilterDepartmentCompanies(
            null,
            "Отделы"
          ),
          TripsFilterViewState.FilterItem(null),
          TripsFilterViewState.FilterItem(null),
          true
        ),
        listOf(
          TripsFilterViewState.ViewUserAnalytic(
            "Представительские расходы",
            1L,
            "1"
          )
        ),
        "Показать все",
        false,
        true,
        null,
        null
      ),
      true,
      true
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
      {},
      {},
      {},
      {},
      {},
      {}
    )
  }
}
