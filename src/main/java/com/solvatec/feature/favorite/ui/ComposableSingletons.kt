package com.solvatec.feature.favorite.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.core.network.specs.favorite.FavoriteType
import com.solvatec.feature.favorite.store.FavoriteViewState
import stg.design.components.R

/**
 * Shows the loaded screen with one transfer card whose search is off, so the disabled-button label
 * and the filled heart both render.
 */
@Preview
@Composable
private fun Preview() {
    Main(
        state = FavoriteViewState(
            filters = listOf(
                FavoriteViewState.Filter(
                    title = "Авиабилеты",
                    isFavorite = false,
                    favoriteType = FavoriteType.AIR,
                ),
                FavoriteViewState.Filter(
                    title = "Ж/Д билеты",
                    isFavorite = false,
                    favoriteType = FavoriteType.TRAIN,
                ),
                FavoriteViewState.Filter(
                    title = "Отели",
                    isFavorite = true,
                    favoriteType = FavoriteType.HOTEL,
                ),
                FavoriteViewState.Filter(
                    title = "Трансферы",
                    isFavorite = false,
                    favoriteType = FavoriteType.TRANSFER,
                ),
            ),
            content = FavoriteViewState.Content.Loaded(
                items = listOf(
                    FavoriteViewState.Content.Loaded.Service(
                        id = "",
                        title = "Трансфер",
                        icon = R.drawable.transfer,
                        isFavorite = true,
                        isSearchEnable = false,
                        content = FavoriteViewState.Content.Loaded.ServiceData.Transfer(
                            routeTitle = "Шереметьево - аэропорт имени А.С.\u00a0Пушкина (Москва) — Россия, Москва, Примерная улица, 1",
                            currentProposalAmount = "3 места, стандарт",
                            proposalDescription = "Поиск и\u00a0заказ трансферов временно недоступны в\u00a0мобильном приложении",
                        ),
                        isLoading = false,
                    ),
                )
            ),
            isLoading = false,
        ),
        onAction = {},
        onErrorRetryClick = {},
        onLidClick = {},
        onUnderlayClick = {},
        onMakeOrderClick = {},
        onSearchRoundTripClicked = {},
        onGoToFavoritesClick = {},
    )
}
