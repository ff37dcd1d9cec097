/*
 * Provides an IDE preview of the favorites screen's Main composable. Main is fed a hand-built
 * FavoriteViewState, so the layout can be checked without a store or network.
 */
package com.solvatec.feature.favorite.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.core.network.specs.favorite.FavoriteType
import com.solvatec.feature.favorite.store.FavoriteViewState
import stg.design.components.R

@Preview
@Composable
private fun Preview() {
    // The state has four filters, one each for AIR, TRAIN, HOTEL and TRANSFER, and only HOTEL is
    // selected. The content is Loaded with one service and isRefreshing is false, so the screen
    // appears in its loaded state with a single card.
    Main(
        state = FavoriteViewState(
            filter = listOf(
                FavoriteViewState.Filter(
                    name = "Авиабилеты",
                    isSelected = false,
                    type = FavoriteType.AIR,
                ),
                FavoriteViewState.Filter(
                    name = "Ж/Д билеты",
                    isSelected = false,
                    type = FavoriteType.TRAIN,
                ),
                FavoriteViewState.Filter(
                    name = "Отели",
                    isSelected = true,
                    type = FavoriteType.HOTEL,
                ),
                FavoriteViewState.Filter(
                    name = "Трансферы",
                    isSelected = false,
                    type = FavoriteType.TRANSFER,
                ),
            ),
            content = FavoriteViewState.Content.Loaded(
                services = listOf(
                    FavoriteViewState.Content.Loaded.Service(
                        id = "",
                        title = "Трансфер",
                        icon = R.drawable.transfer,
                        isFavorite = true,
                        isSearchEnable = false,
                        content = FavoriteViewState.Content.Loaded.ServiceData.Transfer(
                            destination = "Шереметьево - аэропорт имени А.С.\u00a0Пушкина (Москва) — Россия, Москва, Примерная улица, 1",
                            places = "3 места, стандарт",
                            attention = "Поиск и\u00a0заказ трансферов временно недоступны в\u00a0мобильном приложении",
                        ),
                        isDeleting = false,
                    ),
                )
            ),
            isRefreshing = false,
        ),
        onBackClick = {},
        onHeartClick = {},
        onSearchClick = {},
        onHotelClick = {},
        onFilterClick = {},
        onUpdateClick = {},
        onEmptyOpened = {},
    )
}
