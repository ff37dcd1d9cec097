package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.button3
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecTabs
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.PlaceType
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import com.solvatec.feature.train_place.internal.feature.Tab

// Draws the level tabs and the scheme pager, and hands a picked place to the caller.
@Composable
fun TrainSchemeView(
    viewState: PlaceViewState,
    onSelectPlace: (placeNumber: String, placeType: PlaceType, typeId: Int, levelIndex: Int) -> Unit,
) {
    // The tabs and the pager share this state, so a tab tap moves the pager and a swipe moves the
    // selected tab. It always opens on page 0.
    val pagerState = rememberPagerState(initialPage = 0)
    // The tabs and their divider appear only when there are at least two levels. A single-level
    // car shows just its scheme.
    if (viewState.levelTab.size > 1) {
        Spacer(Modifier.height(4.dp))
        SolvatecTabs(
            tabs = viewState.levelTab.map { it.second },
            pagerState = pagerState,
            textStyle = SolvatecTheme.typography.button3
        )
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
        )
    }

    Spacer(modifier = Modifier.height(12.dp))

    // There is one page per level tab, so an empty levelTab gives a pager with no pages.
    HorizontalPager(
        count = viewState.levelTab.size,
        modifier = Modifier.fillMaxWidth(),
        state = pagerState,
        verticalAlignment = Alignment.Top
    ) { page ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_nav_left),
                        null,
                        tint = SolvatecTheme.colors.icons
                    )

                    Spacer(8.dp)

                    // The non-filling weight lets a long hint wrap rather than push the right
                    // arrow off screen. The group keeps its natural width so the outer row can
                    // center it.
                    Row(
                        modifier = Modifier.weight(1F, false),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.train_place_scheme_move),
                            textAlign = TextAlign.Center,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body
                        )
                    }

                    Spacer(8.dp)

                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_nav_right),
                        null,
                        tint = SolvatecTheme.colors.icons
                    )
                }
            }
            Spacer(16.dp)
            // The page's tab, not the page number, picks the level. FIRST reads the first car
            // image and level, SECOND the last, so with a single level both read the same element.
            // An empty image or level list throws NoSuchElementException here. The page index is
            // passed on as levelIndex.
            when (viewState.levelTab[page].first) {
                Tab.FIRST -> SchemeView(
                    bitmap = viewState.scheme.carImage.first(),
                    level = viewState.scheme.carInfo.levels.first(),
                    onSelect = { book: String, type: PlaceType, typeId: Int ->
                        onSelectPlace(book, type, typeId, page)
                    }
                )
                Tab.SECOND -> SchemeView(
                    bitmap = viewState.scheme.carImage.last(),
                    level = viewState.scheme.carInfo.levels.last(),
                    onSelect = { book: String, type: PlaceType, typeId: Int ->
                        onSelectPlace(book, type, typeId, page)
                    }
                )
            }
        }
    }
}
