/*
 * Draws one loaded favorite inside a lazy list item. An 8dp spacer comes first, then a box holding
 * the favorite card. While the service is being deleted, the box also holds a translucent overlay
 * with a dots loader. Each card callback is bound to the service id, so the caller learns which
 * favorite was tapped.
 */
package com.solvatec.feature.favorite.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.solvatec.feature.favorite.store.FavoriteViewState
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

/**
 * One favorite card in the lazy list, with the deleting overlay on top while it is being changed.
 */
@Composable
internal fun LazyItemScope.LoadedServiceItem(
    service: FavoriteViewState.Content.Loaded.Service,
    onHeartClick: (String) -> Unit,
    onSearchClick: (String) -> Unit,
    onHotelClick: (String) -> Unit,
) {
    Spacer(Modifier.height(8.dp))

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each lambda takes no arguments and passes `service.id` on, so the card never handles ids
        // itself.
        FavoriteCard(
            service = service,
            onHeartClick = { onHeartClick(service.id) },
            onSearchClick = { onSearchClick(service.id) },
            onHotelClick = { onHotelClick(service.id) },
        )

        // The overlay is composed only while `isDeleting` is true, so the card is uncovered again
        // as soon as the state clears it.
        if (service.isDeleting) {
            // `matchParentSize` sizes the overlay to the box after the card has been measured, so
            // it covers exactly the card's area without changing the box's size.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.5f))
                    .pointerInput(Unit) { /* Перехватываем все свайпы */ },
                contentAlignment = Alignment.Center,
            ) {
                SolvatecLoaderes.Dots()
            }
        }
    }
}
