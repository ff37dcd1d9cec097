/*
 * Renders a paginated list of trip cards in Jetpack Compose and asks the caller for the next page
 * as the user scrolls near the end. TripsListUi keeps the lazy list state and watches the scroll
 * position through derived state. It calls onLoadRequest once each time the end threshold is
 * crossed while no load status is set. A trailing list item shows a spinner or a retry card
 * according to loadMoreStatus. TripCard draws one trip over a remote image loaded with Coil, and
 * small private helpers draw the employee counter badge and the status label.
 */
package com.solvatec.feature.trips.trips.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.blackTransparency25
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.subTitle3
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.transparent
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.trips.feature.TripsViewState

/**
 * Holds no data of its own: cards, loadMoreStatus and hasMore come from the caller, and clicks,
 * page requests and retries go back out through the three callbacks.
 */
@Composable
fun TripsListUi(
    cards: List<TripsViewState.Content.Card>,
    loadMoreStatus: TripsViewState.Page.Loaded.LoadMoreStatus?,
    hasMore: Boolean,
    onClick: (TripsViewState.Content.Card) -> Unit,
    onLoadRequest: () -> Unit,
    onRetry: () -> Unit,
) {
    val state = rememberLazyListState()

    // True once the last visible item is within five items of the end of the list
    val shouldStartPaginate = remember(hasMore) {
        // Recomputed only when the layout info read here or hasMore changes. Its value flips only when the
        // threshold is crossed, so the effect below does not restart on every scroll frame.
        derivedStateOf {
            // When nothing is laid out yet, both counts are empty and the fallback keeps the check
            // false. For example, with totalItemsCount 0 the test is -9 >= -5, which is false.
            val lastIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -9
            // The total includes the trailing status item. With 20 cards there are 21 items, so
            // the threshold is 16, and the value turns true once the item at index 16 becomes
            // visible.
            hasMore && lastIndex >= (state.layoutInfo.totalItemsCount - 5)
        }
    }

    // Keyed on the boolean, so the effect relaunches only when the threshold is crossed in either
    // direction, not on every recomposition.
    LaunchedEffect(shouldStartPaginate.value) {
        // loadMoreStatus is read as it was when the effect launched. If a load is running or has
        // failed at that moment, nothing is requested. After a failure, only onRetry asks again
        // until the value flips false and back to true. After a page arrives, the total grows, the
        // value goes false, and scrolling near the new end triggers the next request.
        if (shouldStartPaginate.value && loadMoreStatus == null) {
            onLoadRequest()
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        state = state,
    ) {
        // Card ids act as LazyColumn keys, so they must be unique across all loaded pages. Compose
        // rejects duplicate keys at runtime. Stable keys also keep each item's state when pages
        // are appended.
        items(
            items = cards,
            key = { it.id },
        ) { card ->
            TripCard(card) {
                onClick(card)
            }
        }

        // The footer item is always present, even when it draws nothing. Keying it by the status
        // gives it a new identity whenever the status changes, so the loading and failure contents
        // do not share state.
        item(key = loadMoreStatus) {
            // The else branch covers a null status, which leaves the footer empty.
            when (loadMoreStatus) {
                TripsViewState.Page.Loaded.LoadMoreStatus.LOADING -> LoadingCard()
                TripsViewState.Page.Loaded.LoadMoreStatus.FAILURE -> FailureCard(onRetry)
                else -> Unit
            }
        }
    }
}

/**
 * Footer shown while the next page loads: a full-width centered spinner with vertical padding.
 */
@Composable
fun LoadingCard() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecProgressIndicator()
    }
}

@Preview
@Composable
private fun LoadingCardPreview() {
    LoadingCard()
}

/**
 * Footer shown after a failed page load. The button passes onRetry straight through, so retrying
 * is left entirely to the caller.
 */
@Composable
fun FailureCard(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            imageVector = ImageVector.vectorResource(CoreR.drawable.ic_trips_empty_placeholder),
            contentDescription = null,
        )
        Spacer(8.dp)
        Text(
            text = stringResource(R.string.sw_trips_failure_title),
            textAlign = TextAlign.Center,
            style = SolvatecTheme.typography.subTitle1,
            color = SolvatecTheme.colors.text.primary,
        )
        Spacer(8.dp)
        SolvatecUnelevatedButton(
            onClick = onRetry,
        ) {
            Text(text = stringResource(R.string.sw_trips_retry))
        }
    }
}

@Preview
@Composable
private fun FailureCardPreview() {
    FailureCard(onRetry = {})
}

/**
 * Stacks three layers in draw order inside a fixed 240dp box: the image, a gradient overlay, then
 * the text and icon rows. The whole card forwards taps to onClick.
 */
@Composable
fun TripCard(card: TripsViewState.Content.Card, onClick: () -> Unit) {
    SolvatecCard(
        onClick = onClick
    ) {
        Box(
            modifier = Modifier
                .height(240.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            val context = LocalContext.current
            // Coil shows the blurred placeholder while loading, crossfades to the image when it
            // arrives, and shows the sharp placeholder if the request fails. Crop fills the box
            // and trims the overflow.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(card.imageUrl)
                    .crossfade(true)
                    .placeholder(CoreR.drawable.img_trip_city_placeholder_blur)
                    .error(CoreR.drawable.img_trip_city_placeholder)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Darkens the top and bottom edges and leaves the middle clear, so the white text in
            // the top and bottom rows stays readable over bright photos.
            Spacer(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0f to SolvatecTheme.colors.blackTransparency25,
                            0.5f to SolvatecTheme.colors.transparent,
                            1f to SolvatecTheme.colors.blackTransparency25,
                        )
                    )
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 25.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // weight with fill false lets the city name shrink to leave room for the
                    // price, which keeps its natural width. A long name wraps to three lines and
                    // is then cut with an ellipsis.
                    Row(modifier = Modifier.weight(1f, fill = false)) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = card.cityName,
                            color = SolvatecTheme.colors.text.white,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis,
                            style = SolvatecTheme.typography.h3,
                        )
                    }
                    Spacer(16.dp)
                    Row {
                        Text(
                            text = card.price,
                            maxLines = 1,
                            color = SolvatecTheme.colors.text.white,
                            style = SolvatecTheme.typography.h3,
                        )
                    }
                }

                // Takes all leftover height in the column, pushing the date and status rows to the
                // bottom of the card.
                Spacer(modifier = Modifier.weight(1f))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = card.dateInterval,
                        maxLines = 1,
                        color = SolvatecTheme.colors.text.white,
                        style = SolvatecTheme.typography.body2,
                    )
                    // Pushes the employee name and the optional counter badge to the right end of
                    // the row.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = card.primaryEmployeeName,
                        maxLines = 1,
                        color = SolvatecTheme.colors.text.white,
                        style = SolvatecTheme.typography.body2,
                    )
                    // The badge and the gap before it appear only when a counter string is
                    // present.
                    card.secondaryEmployeesCounter?.let { counterString ->
                        Spacer(4.dp)
                        SecondaryEmployeesCounterUi(counterString)
                    }
                }

                Spacer(4.dp)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The status chip appears only when there is status text; statusColor is
                    // ignored otherwise.
                    card.statusText?.let { statusText ->
                        StatusUi(statusText, card.statusColor)
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Each entry is converted to Int and used as a vector drawable resource id.
                    // Every icon is drawn at 12dp with a 16dp gap before it, so the icons sit
                    // right-aligned after the weighted spacer.
                    card.serviceIcons.forEach { imgId ->
                        val imgIdInt = imgId.toInt()
                        Spacer(16.dp)
                        Image(
                            modifier = Modifier.size(12.dp),
                            imageVector = ImageVector.vectorResource(imgIdInt),
                            contentDescription = null,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the counter in a fixed 25dp white circle, so a longer string gets no extra room and is
 * kept to one line.
 */
@Composable
private fun SecondaryEmployeesCounterUi(counterString: String) {
    Box(
        modifier = Modifier
            .size(25.dp)
            .clip(CircleShape)
            .background(SolvatecTheme.colors.text.white),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = counterString,
            maxLines = 1,
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.subTitle3,
        )
    }
}

/**
 * Applies background before padding, so the rounded color fills the padded area around the text.
 */
@Composable
private fun StatusUi(
    statusText: String,
    statusColor: Color,
) {
    Box(
        modifier = Modifier
            .background(
                statusColor, RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            maxLines = 1,
            text = statusText,
            color = SolvatecTheme.colors.text.white,
            style = SolvatecTheme.typography.subTitle3,
        )
    }
}
