/*
 * Gathers shared composable lambdas that render the region hotel list screen as a whole, its
 * header, each of its content states (loading, empty, failure, loaded) and a full-width linear
 * loader. Each is fed hard-coded state and callbacks that do nothing. The loader lambda is the
 * only one that takes an AnimatedVisibilityScope argument, which it ignores; the others take only
 * a Composer and an Int. Every value is built once, on first access to the object, and then
 * reused.
 */
package com.solvatec.feature.hotel.result.list.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState.Content
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState.Content.Loaded.Card
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState.Settings

import stg.design.components.components.progresses.SolvatecLoaderes

object `ComposableSingletons$UiKt` {
  /**
   * The scope argument is never read, and the loader spans the full available width through
   * fillMaxWidth.
   */
  internal val lambda_1: Function3<AnimatedVisibilityScope, Composer, Int, Unit> = composableLambdaInstance(
    -1862580803,
    false) @Composable { _: AnimatedVisibilityScope ->
      SolvatecLoaderes.Linear(modifier = Modifier.fillMaxWidth())
    } as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
    840529491,
    false) @Composable {
      // The whole-screen state combines hidden settings with no city and no sort options,
      // loadingOnScreen set to false, and Loaded content holding ten cards under a fixed title and
      // date subtitle.
      Main(
          state = ListResultByRegionViewState(
              title = "Петропавловск-Камчатский",
              subtitle = "26 — 29 июл, 2 гостя",
              settings = Settings(
                  visible = false,
                  city = null,
                  showRandomHotels = false,
                  sortingOptions = listOf()),
              loadingOnScreen = false,
              content = Content.Loaded(
                  hotels = ArrayList<Card>(10)
                      .apply {
                          // The ArrayList is created with capacity 10, and repeat then adds
                          // exactly ten cards, so the list never has to grow.
                          repeat(10) {
                              // Every card is identical, including id 0L, so all ten entries share
                              // the same id.
                              this += Card(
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
                                  freeCancellation = "", isAvailable = true, swipable = true)
                          }
                      })),
          goBack = {},
          onPrefsClicked = {},
          onCalendarClicked = {},
          onMapClicked = {},
          deleteCardFromListClicked = {
          },
          detailsClicked = {
              _,
              _ ->
          },
          onSortingChanged = {
          })
    } as Function2<Composer, Int, Unit>
  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -269566297,
    false) @Composable {
      // Header receives the same hidden, empty Settings as the Main state, and its three callbacks
      // do nothing.
      Header(
          settings = Settings(
              visible = false,
              city = null,
              showRandomHotels = false,
              sortingOptions = listOf()),
          goBack = {},
          onCalendarClicked = {},
          onPrefsClicked = {})
    } as Function2<Composer, Int, Unit>
  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1656611050,
    false) @Composable {
      // PaddingValues() is all zero, so no extra padding reaches the loading content, and goBack
      // is a no-op.
      Loading(
          contentPadding = PaddingValues(),
          goBack = {})
    } as Function2<Composer, Int, Unit>
  /**
   * EmptyContent takes only padding here and has no callbacks to wire.
   */
  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1265035578,
    false) @Composable { EmptyContent(contentPadding = PaddingValues()) } as Function2<Composer, Int, Unit>
  internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -922890568,
    false) @Composable {
      // The failure state carries a fixed network error title and subtitle. trimIndent drops the
      // blank first line of the raw string and its shared indentation, leaving a single line of
      // text.
      Failure(
          failure = Content.Failure(
              errorTitle = "Нет соединения c сетью",
              errorSubtitle = """
              Проверьте, работает ли интернет, и обновите страницу. Или вернитесь немного позже."""
                  .trimIndent()),
          contentPadding = PaddingValues(),
          retryClicked = {})
    } as Function2<Composer, Int, Unit>
  internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1867165153,
    false) @Composable {
      // Loaded content receives its own freshly built list of the same ten identical cards. Its
      // delete callback and its two-argument details callback both ignore their input.
      Loaded(
          state = Content.Loaded(
              hotels = ArrayList<Card>(10)
                  .apply {
                      // The same pre-sizing applies here: capacity 10 matches the ten repeat
                      // iterations.
                      repeat(10) {
                          this += Card(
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
                              freeCancellation = "", isAvailable = true, swipable = true)
                      }
                  }),
          contentPadding = PaddingValues(),
          onDeleteCardButtonClicked = {},
          detailsClicked = {
              _,
              _ ->
          })
    } as Function2<Composer, Int, Unit>
}
