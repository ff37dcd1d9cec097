/*
 * Holds one shared composable lambda that draws a single ListHotelCard from a hard-coded
 * Loaded.Card with an empty image URL and no room images. Both click callbacks are empty lambdas,
 * so taps have no effect.
 */
package com.solvatec.feature.hotel.result.list.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState

object `ComposableSingletons$CardKt` {
  /**
   * The lambda is built once, when the object is first accessed, and then reused. The cast lets
   * callers invoke it as a plain function value taking a Composer and an Int.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -267414952,
    false) @Composable {
      ListHotelCard(
          card = ListResultByRegionViewState.Content.Loaded.Card(
              id = 0L,
              imageUrl = "",
              title = "Гостиница Советская",
              category = "3",
              rating = 7.9f,
              reviewCount = "101 отзыв",
              address = "1,5 км от центра г. Петропавловск-Камчатский",
              price = "от 1\u00a0980 ₽",
              details = "19 ночей, 2 гостя",
              isPayLater = true,
              roomImagesUrls = listOf(),
              freeCancellation = "",
              isAvailable = true,
              swipable = true),
          onClicked = {},
          onDeleteClicked = {})
    } as Function2<Composer, Int, Unit>
}
