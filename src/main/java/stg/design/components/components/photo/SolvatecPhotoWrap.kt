/*
 * Shows a horizontal photo carousel whose image box can carry a favorite heart and text chips,
 * with a pagination indicator underneath. The URL list is padded to at least one entry, then shown
 * in a pager whose page count is made very large when there are several photos, so swiping keeps
 * wrapping through them. Each page maps its index back to a photo with a modulo, and the
 * pagination indicator uses the same modulo on the pager's current page. Favorite state is not
 * held here: the caller passes `favorite` and must change it in response to `onFavoriteClick`.
 */
package stg.design.components.components.photo

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import stg.design.components.R
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.pagination.SolvatecPagination
import stg.design.theme.DesignSystemTheme

object SolvatecPhotoWrap {
    /**
     * Each size fixes only the height of the photo box; the width always fills the parent.
     */
    enum class Size(val height: Dp) {
        SMALL( 150.dp ),
        LARGE( 214.dp )
    }

    /**
     * Uses `urls` for the pages, `chips` for the labels drawn over the photo, and the `show*`
     * flags to leave out the heart, the chips or the pagination. `rounded` and `shading` control
     * clipping and the dark overlay.
     */
    @Composable
    fun PhotoWrap(
        modifier: Modifier = Modifier,
        size: Size,
        urls: List<String>,
        @DrawableRes placeholder: Int = R.drawable.hotel_placeholder_small,
        chips: List<String> = emptyList(),
        favorite: Boolean = false,
        onFavoriteClick: () -> Unit = {},
        rounded: Boolean = true,
        shading : Boolean = true,
        showPagination: Boolean = true,
        showFavorite: Boolean = true,
        showChips : Boolean = true
    ) {
        // Guarantees at least one entry, so the pager always has a page and every `% photos.size`
        // below never divides by zero.
        val photos = urls.ifEmpty { listOf("") }

        // Effectively endless paging when there is more than one photo
        val pageCount = remember(photos) {
            {
                // With several photos the pager gets 32767 pages and pages repeat through the
                // modulo. For example, with 3 photos, page 7 shows photo 7 % 3 = 1.
                if (photos.size > 1) Short.MAX_VALUE.toInt() else 1
            }
        }

        // This one state is shared by the pager, which moves it, and the pagination row, which
        // reads `currentPage` from it.
        val state = rememberPagerState(
            pageCount = pageCount
        )

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The box sets the height for the pager and the overlays, which are its children, and
            // the clip applies to all of them.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(size.height)
                    .let {
                        if (rounded) it.clip(RoundedCornerShape(DesignSystemTheme.radius.radius16)) else it
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // `index` is the raw pager page, which can go far past `photos.size`, so it is
                // reduced with a modulo before use.
                HorizontalPager(state = state) { index ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                DesignSystemTheme.colors.surface.white
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Read inside the page content because `ImageRequest.Builder` needs a
                        // `Context`.
                        val context = LocalContext.current
                        // The same drawable is used while loading and on error, and `Crop` fills
                        // the box width at the cost of trimming the image edges.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(photos[index % photos.size])
                                .crossfade(true)
                                .placeholder(placeholder)
                                .error(placeholder)
                                .build(),
                            modifier = Modifier
                                .fillMaxWidth(),
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )
                        // Two vertical gradients are stacked over the image, clear in the upper
                        // part (below the 0.7 and 0.6 stops) and tinted with `extraDark` at alpha
                        // 0.16 and 0.33 toward the bottom. This darkens the lower area where the
                        // chips sit.
                        if(shading) {
                            Spacer(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        Brush.verticalGradient(
                                            colorStops = arrayOf(
                                                Pair(0.7f, Color.Transparent),
                                                Pair(1.5f, DesignSystemTheme.colors.surface.extraDark.copy(0.16f))
                                            )
                                        )
                                    )
                            )

                            Spacer(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        Brush.verticalGradient(
                                            colorStops = arrayOf(
                                                Pair(0.6f, Color.Transparent),
                                                Pair(2.1f, DesignSystemTheme.colors.surface.extraDark.copy(0.33f))
                                            )
                                        )
                                    )
                            )
                        }
                    }
                }
                // Declared after the pager inside the same `Box`, so it is drawn on top of the
                // photos and does not move with swipes.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // `Arrangement.End` in a full-width row places the 24 dp heart in the
                    // top-right corner, inset by 8 dp.
                    if(showFavorite) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(8.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                modifier = Modifier.size(
                                    24.dp
                                ),
                                contentAlignment = Alignment.Center
                            )
                            {
                                // Only the icon depends on `favorite`; both branches call the same
                                // callback. The heart changes only when the caller passes a new
                                // value.
                                if (favorite) {
                                    Image(
                                        imageVector = ImageVector.vectorResource(R.drawable.heart_check),
                                        contentDescription = null,
                                        modifier = Modifier.clickable {
                                            onFavoriteClick()
                                        }
                                    )
                                } else {
                                    Image(
                                        imageVector = ImageVector.vectorResource(R.drawable.heart_uncheck),
                                        contentDescription = null,
                                        modifier = Modifier.clickable {
                                            onFavoriteClick()
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // `fillMaxSize` with `Arrangement.Bottom` pushes the chip row to the bottom of
                    // the photo box. With an empty `chips` list the row is still laid out but
                    // stays empty.
                    if(showChips) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        12.dp
                                    ),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Every chip uses the same white, medium, square style; only its
                                // text changes.
                                chips.forEach {
                                    SolvatecChips.Primary(
                                        colors = ChipColors.white(),
                                        sizes = ChipSizes.medium(),
                                        type = ChipTypes.square(),
                                        text = it
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Uses the same modulo as the pages, so the dots wrap with the photos. For example,
            // with 3 photos and current page 5, dot 2 is active. With an empty `urls` list, one
            // dot is shown.
            if(showPagination) {
                SolvatecPagination.Pagination(
                    currentPage = state.currentPage % photos.size,
                    pageCount = photos.size
                )
            }
        }
    }

}
