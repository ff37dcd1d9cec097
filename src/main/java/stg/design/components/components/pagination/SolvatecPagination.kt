/*
 * Draws a horizontal row of up to five circular page-indicator dots, with one dot highlighted for
 * the current page. Pagination works out the dot count and the highlighted position from pageCount
 * and currentPage, then draws one sized, coloured circle per dot.
 */
package stg.design.components.components.pagination

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.min
import stg.design.theme.DesignSystemTheme

object SolvatecPagination {

    @Composable
    fun Pagination(
        modifier: Modifier = Modifier,
        activeColor: Color = DesignSystemTheme.colors.surface.extraDark,
        inactiveColor: Color = DesignSystemTheme.colors.surface.dark,
        activeSize: Dp = 6.dp,
        inactiveSize: Dp = 4.dp,
        currentPage: Int,
        pageCount: Int
    ) {
        // At most 5 dots are shown; the current page wraps around them
        val size = min(pageCount, 5)
        // Modulo maps any currentPage onto a dot: pageCount 8 and currentPage 7 give size 5 and
        // index 2, the third dot. The size check avoids a division by zero when pageCount is 0.
        val index = if (size > 0) currentPage % size else 0

        // Vertical centering keeps the larger active dot centred against the smaller inactive
        // ones.
        Row(
            modifier,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A zero or negative pageCount makes size non-positive, so no dots are drawn.
            repeat(size) { it ->
                if (it == index) {
                    // Clipping comes before the background, so the fill is drawn as a circle.
                    Box(
                        Modifier
                            .clip(shape = CircleShape)
                            .background(activeColor)
                            .size(activeSize)
                    )
                } else {
                    Box(
                        Modifier
                            .clip(shape = CircleShape)
                            .background(inactiveColor)
                            .size(inactiveSize)
                    )
                }
            }
        }
    }
}
