/*
 * Keeps one shared composable lambda that shows ListResultByRegionSortingUi with four fixed sort
 * options. Each option pairs a Checkable.Checked label with a SearchByRegionRequest.SortType
 * value, and the change and dismiss callbacks do nothing.
 */
package com.solvatec.feature.hotel.result.list.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest

import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

object `ComposableSingletons$ListResultByRegionSortingUiKt` {
  /**
   * Created once during object initialisation and cast so it can be called with a Composer and an
   * Int like any other function value.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1626768156,
    false) @Composable {
      ListResultByRegionSortingUi(
          items = listOf(
              DisplayElement(display = Checkable.Checked("Сначала рекомендованные"), element = SearchByRegionRequest.SortType.Recommend),
              DisplayElement(display = Checkable.Checked("Сначала дешевле"), element = SearchByRegionRequest.SortType.PriceAsc),
              DisplayElement(display = Checkable.Checked("Сначала дороже"), element = SearchByRegionRequest.SortType.PriceDesc),
              DisplayElement(display = Checkable.Checked("Сначала дороже"), element = SearchByRegionRequest.SortType.DistanceToCenter)),
          onChange = {},
          onDismissRequest = {})
    } as Function2<Composer, Int, Unit>
}
