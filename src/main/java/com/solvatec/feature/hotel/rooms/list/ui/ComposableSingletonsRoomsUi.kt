/*
 * Holds composable lambdas as mutable fields, each calling one rooms-list composable with fixed
 * inputs: the full screen, a skeleton card, the loading, empty, failure and loaded states, and two
 * spacers. The failure and loaded lambdas build RoomsViewState content inline with empty
 * PaddingValues and empty click handlers, so their callbacks do nothing.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState

@Suppress("ktlint:standard:property-naming")
internal object `ComposableSingletons$RoomsUiKt` {
    @JvmField
    var lambda_1: @Composable () -> Unit = @Composable { RoomsUi() }

    /**
     * The Int argument is ignored, so every index draws the same skeleton card.
     */
    @JvmField
    var lambda_2: @Composable LazyItemScope.(Int) -> Unit =
        @Composable { RoomSkeletonCard() }

    @JvmField
    var lambda_3: @Composable () -> Unit = @Composable { Loading(PaddingValues()) }

    @JvmField
    var lambda_4: @Composable () -> Unit = @Composable {
        EmptyContent(PaddingValues())
    }

    @JvmField
    var lambda_5: @Composable () -> Unit = @Composable {
        // Builds a failure state from fixed title and description text; refreshing does nothing.
        Failure(
            failure = RoomsViewState.Content.Failure(
                title = "Нет соединения c сетью",
                description = "Проверьте, работает ли интернет, и обновите страницу. Или вернитесь немного позже.",
            ),
            values = PaddingValues(),
            onRefreshClick = {},
        )
    }

    /**
     * Both spacer lambdas pass a bare Modifier, so the spacer gets no explicit size.
     */
    @JvmField
    var lambda_6: @Composable LazyItemScope.() -> Unit =
        @Composable { Spacer(modifier = Modifier) }

    @JvmField
    var lambda_7: @Composable LazyItemScope.() -> Unit =
        @Composable { Spacer(modifier = Modifier) }

    @JvmField
    var lambda_8: @Composable () -> Unit = @Composable {
        // Shows one card with id 0, no images and no travel policies; the last two Loaded
        // arguments are passed by position as null and false.
        Loaded(
            loaded = RoomsViewState.Content.Loaded(
                cards = listOf(
                    RoomsViewState.Content.Loaded.Card(
                        id = 0,
                        imagesUrl = emptyList(),
                        name = "Полулюкс",
                        limitationNumberRooms = "Остался последний номер!",
                        bedTypeName = "1 двуспальная кровать",
                        servicesAndAmenities = listOf(
                            "Wi-Fi",
                            "Ванная комната",
                            "Кондиционер",
                        ),
                        travelPolicies = emptyList(),
                        price = "от 958 958 ₽",
                        details = "19 ночей, 2 гостя",
                    ),
                ),
                null,
                false,
            ),
            values = PaddingValues(),
            onCardClick = {},
            onCardMoreReadClick = {},
            onImportantInfo = {},
        )
    }
}
