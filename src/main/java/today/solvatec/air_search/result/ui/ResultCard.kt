/*
 * Draws one flight search result as a card, plus a gray placeholder card for loading, with Jetpack
 * Compose. AirResultCard reads a Card model and lays it out from top to bottom: tag chips, the
 * price with airline logos, one block per route, an optional complex-route section and a
 * travel-policy notice that can be expanded. Each route block comes from Route, which calls
 * FlightTime for the departure and arrival block. The only mutable state is the notice's expanded
 * flag, held inside AirResultCard. SkeletonCard builds its bars from SingleLine, and the two
 * previews wrap each card in SolvatecTheme.
 */
package today.solvatec.air_search.result.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.solvatec.feature.air_search_redesign.R as AirSearchR

import kotlinx.collections.immutable.persistentListOf

import stg.design.components.R
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.layouts.SolvatecFlowLayouts
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

import today.solvatec.air_search.common.network.response.SearchResult
import today.solvatec.air_search.common.ui.ComplexRoute

/**
 * Builds the whole card from data alone, and the card stays stateless toward its caller because
 * the only local state is the notice toggle. Sections sit in a Column with 16dp spacing, while the
 * price row and routes share an inner Column with 24dp spacing.
 */
@Composable
fun AirResultCard(
    data: Card,
    modifier: Modifier = Modifier,
) {
    // The flag starts collapsed and survives recomposition through remember, but it resets to
    // false whenever this card leaves the composition and comes back.
    var travelPolicyOpened by remember { mutableStateOf(false) }
    SolvatecCards.Primary(
        modifier = modifier,
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // An empty flow row would still count as a child of the spacedBy Column and add a
            // stray 16dp gap, so the row is emitted only when there is at least one chip.
            if (data.chips.isNotEmpty()) {
                SolvatecFlowLayouts.Row {
                    data.chips.forEach { chip -> chip.ToView() }
                }
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Weight 1f lets the price take all width left over after the logo row, which
                    // pushes the logos to the trailing edge.
                    Text(
                        text = data.sum,
                        style = DesignSystemTheme.typography.titleXS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        modifier = Modifier.weight(1f),
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Coil loads each URL asynchronously, with a crossfade. The same plane
                        // drawable shows while loading and after a failed load, so a bad URL still
                        // leaves a 24dp icon in place.
                        data.logos.forEach { logoURL ->
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(logoURL)
                                    .crossfade(true)
                                    .placeholder(AirSearchR.drawable.placeholder_plane)
                                    .error(AirSearchR.drawable.placeholder_plane)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                contentScale = ContentScale.Fit,
                            )
                        }
                        // When logoPlus is non-null, its text appears as a gray round chip after
                        // the logo images; when it is null, nothing is drawn there.
                        data.logoPlus?.let { logoPlus ->
                            SolvatecChips.Primary(
                                text = logoPlus,
                                colors = ChipColors.mediumGray(),
                                sizes = ChipSizes.medium(),
                                type = ChipTypes.round(),
                            )
                        }
                    }
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Routes render in list order, each as its own block spaced 16dp apart.
                    data.routes.forEach { route ->
                        Route(route)
                    }
                }
            }
            // For complex results, a divider separates the routes from the ComplexRoute section;
            // otherwise both are left out.
            if (data.isComplex) {
                SolvatecOthers.Divider()
                ComplexRoute()
            }
            // The notice appears only when there are policy lines. Its trailing lambda is the
            // click handler.
            if (data.travelPolicy.isNotEmpty()) {
                SolvatecInformers.Attention(
                    items = data.travelPolicy,
                    title = stringResource(R.string.air_travel_policy_destriction),
                    expanded = travelPolicyOpened,
                ) {
                    // Flipping the remembered flag triggers recomposition, and the informer is
                    // then redrawn with the new expanded value.
                    travelPolicyOpened = !travelPolicyOpened
                }
            }
        }
    }
}

/**
 * Lays out one route: a time column beside a column with the stop-count text, the duration and one
 * line per segment, followed by an optional row of chips.
 */
@Suppress("kotlin:S3776")
@Composable
private fun Route(
    route: Card.Route
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The fixed 120dp width keeps the change and duration column starting at the same x
            // position for every route on the card.
            FlightTime(
                route.dateStart,
                route.dateEnd,
                route.plusDays,
                modifier = Modifier.width(120.dp)
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.padding(top = 2.dp),
                ) {
                    // The change text is weighted so that the duration text sits flush at the
                    // row's end.
                    Text(
                        text = route.change,
                        style = DesignSystemTheme.typography.bodyM,
                        modifier = Modifier.weight(1f),
                    )
                    Text(
                        text = route.duration,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }
                // Each segment string becomes its own low-contrast line, with no parsing. In the
                // preview, for example, "7:05 AER — 16:15 DME ($75/U6307)" shows as it stands.
                route.segments.forEach { segment ->
                    Text(
                        text = segment,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }
            }
        }
        // The chip row is skipped only when both lists are empty. Leg names come first as
        // transparent round chips, and tags follow as gray square chips, so the two kinds stay
        // visually distinct.
        if (route.tags.isNotEmpty() || route.routes.isNotEmpty()) {
            SolvatecFlowLayouts.Row() {
                route.routes.forEach { text ->
                    SolvatecChips.Primary(
                        text = text,
                        colors = ChipColors.transparent(),
                        sizes = ChipSizes.medium(),
                        type = ChipTypes.round(),
                    )
                }
                route.tags.forEach { tag ->
                    SolvatecChips.Primary(
                        text = tag,
                        colors = ChipColors.mediumGray(),
                        sizes = ChipSizes.medium(),
                        type = ChipTypes.square()
                    )
                }
            }
        }
    }
}

/**
 * Shows start date and airport code, a dash, then end date and airport code. The optional day
 * offset sits right after the end date.
 */
@Composable
private fun FlightTime(
    dateStart: Card.Route.Date,
    dateEnd: Card.Route.Date,
    plusDays: String?,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = modifier,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = dateStart.date,
                style = DesignSystemTheme.typography.paragraphL,
            )
            Text(
                text = dateStart.airportCode,
                style = DesignSystemTheme.typography.bodyM,
            )
        }
        Text(
            text = " — ",
            style = DesignSystemTheme.typography.paragraphL,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = dateEnd.date,
                    style = DesignSystemTheme.typography.paragraphL,
                )
                // With plusDays = "+2", the preview shows "7:05" followed by a small "+2" 2dp
                // away; a null value draws nothing there.
                if (plusDays != null) {
                    Text(
                        text = plusDays,
                        modifier = Modifier,
                        color = DesignSystemTheme.colors.text.primary,
                        style = DesignSystemTheme.typography.bodyS,
                    )
                }
            }
            Text(
                text = dateEnd.airportCode,
                style = DesignSystemTheme.typography.bodyM,
            )
        }
    }
}

/**
 * Maps the chip tag to a color: CHEAPEST is blue and FASTEST is dark green, both small and round.
 * The when is used as an expression with no else branch, so a new AirlineTag value stops
 * compilation until it gets a color here.
 */
@Composable
internal fun Card.Chip.ToView() {
    SolvatecChips.Primary(
        text = text,
        colors = when (tag) {
            SearchResult.AirlineTag.CHEAPEST -> ChipColors.blue()
            SearchResult.AirlineTag.FASTEST -> ChipColors.darkGreen()
        },
        sizes = ChipSizes.small(),
        type = ChipTypes.round(),
    )
}

/**
 * The loading placeholder follows the real card's structure: a top row with a wide weighted bar
 * and a 56x24dp bar, where the price and logos would go, then bars standing in for route blocks.
 */
@Composable
fun SkeletonCard() {
    SolvatecCards.Primary() {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SingleLine(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .height(28.dp)
                )
                SingleLine(
                    modifier = Modifier
                        .width(56.dp)
                        .height(24.dp)
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each pass emits two siblings into the 16dp Column: a two-line column of 160dp
                // and 180dp bars, then a 140dp chip-height bar. The result is four children, in
                // the order block, bar, block, bar.
                repeat(2) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        SingleLine(
                            modifier = Modifier
                                .width(160.dp)
                                .height(20.dp))
                        SingleLine(
                            modifier = Modifier
                                .width(180.dp)
                                .height(20.dp)
                        )
                    }
                    SingleLine(
                        modifier = Modifier
                            .width(140.dp)
                            .height(24.dp)
                    )
                }
            }
        }
    }
}

/**
 * A Spacer has no content size, so the caller's modifier must set both width and height or nothing
 * is visible. The 100dp corner radius exceeds half of any bar height used here, which gives every
 * bar fully rounded ends.
 */
@Composable
internal fun SingleLine(modifier: Modifier = Modifier) = Spacer(
    modifier = modifier.background(
        color = DesignSystemTheme.colors.surface.light,
        shape = RoundedCornerShape(100.dp),
    )
)

/**
 * Renders the skeleton inside the app theme so that the DesignSystemTheme colors resolve in the
 * preview.
 */
@Preview
@Composable
private fun SceletonCardPreview() {
    SolvatecTheme {
        SkeletonCard()
    }
}

/**
 * The sample data exercises every optional branch: chips of both tags, a plusDays on the first
 * route only, route and tag chips, isComplex set to true and a single long travel-policy line.
 * Only logos and logoPlus are left empty.
 */
@Preview
@Composable
private fun ResultCardPreview() {
    SolvatecTheme {
        AirResultCard(Card(
            id = 0,
            sum = "33 300 ₽",
            logos = persistentListOf(),
            logoPlus = null,
            routes = persistentListOf(
                Card.Route(
                    dateStart = Card.Route.Date(
                        date = "19 ноября Вт",
                        airportCode = "AER",
                    ),
                    dateEnd = Card.Route.Date(
                        date = "7:05",
                        airportCode = "GRV",
                    ),
                    plusDays = "+2",
                    change = "1 пересадка",
                    duration = "20ч 10мин ",
                    segments = persistentListOf(
                        "7:05 AER — 16:15 DME ($75/U6307)",
                        "18:15 DME — 7:05 GRV (\$GUZ/DP1360)",
                    ),
                    tags = persistentListOf(),
                    routes = persistentListOf("AER − DME", "DME − GRV")
                ),
                Card.Route(
                    dateStart = Card.Route.Date(
                        date = "23 ноября Вт",
                        airportCode = "GRV",
                    ),
                    dateEnd = Card.Route.Date(
                        date = "15:45",
                        airportCode = "AER",
                    ),
                    plusDays = null,
                    change = "2 пересадки",
                    duration = "13ч 20мин ",
                    segments = persistentListOf(
                        "8:40 GRV — 9:55 NCE (\$N120/U2102)",
                        "12:10 NCE — 13:55 MRV (\$DEG/DP3251)",
                        "15:30 MRV — 15:45 AER (\$B59/DP3594)",
                    ),
                    tags = persistentListOf("Сначала мы полетим в Ниццу"),
                    routes = persistentListOf("GRV − NCE", "NCE − MRV", "MRV − AER"),
                ),
            ),
            chips = persistentListOf(Card.Chip(
                tag = SearchResult.AirlineTag.FASTEST,
                text = "Самый быстрый",
            ), Card.Chip(
                tag = SearchResult.AirlineTag.CHEAPEST,
                text = "В два раза дешевле",
            )),
            isComplex = true,
            travelPolicy = persistentListOf(
                "Мы столько раз был в Аэропорту Оренбург, но не меньше раз по 10 разу мы выходили из ситуаций всяких по типу не открывающейся двери в переходник. Просто замечательно, что всё в порядке и всё хорошо",
            )
        ))
    }
}
