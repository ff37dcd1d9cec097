package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.placeBottom
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.GenderType
import com.solvatec.feature.train_place.internal.feature.PlaceType
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import kotlin.math.max

// Lays out one train section: its stacked place layers and the gender icon.
@Composable
private fun SectionUI(
    type: GenderType<PlaceViewState.Scheme.CarInfo.Level.Section>,
    onPlaceClick: (String, PlaceType) -> Unit
) {
    with(type.value) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Spacer(modifier = Modifier.height(css.top.dp))

            Row(verticalAlignment = Alignment.Top) {
                Spacer(modifier = Modifier.height(css.left.dp))

                Box(modifier = Modifier.size(css.width.dp, css.height.dp), Alignment.Center) {
                    // Bottom edge of the rows laid out so far, passed to each PlaceView. It
                    // carries over between layers and, when places are split by height, between
                    // the rows of one column.
                    var offset = 0
                    Column(modifier = Modifier.fillMaxSize()) {
                        layers.indices.forEach { index ->
                            Row(modifier = Modifier.fillMaxWidth()) {
                                layers[index].apply {
                                    // Indents the row by its first place's left. first() requires
                                    // every layer to be non-empty.
                                    Spacer(modifier = Modifier.width(first().css.left.dp))

                                    val groupsList = groupBy { it.css.height }

                                    // Places of different heights are drawn as separate columns,
                                    // each split into rows by their top offset.
                                    if (groupsList.size > 1) {
                                        // groupBy keeps first-seen order, so columns follow the
                                        // first appearance of each height and rows the first
                                        // appearance of each top. No group is ever empty, so the
                                        // first() calls below do not throw.
                                        val innerOffset = groupsList.values.map { place ->
                                            place.groupBy { it.css.top }
                                        }

                                        var maxLeft = 0

                                        innerOffset.indices.forEach { j ->
                                            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                                innerOffset[j].values.forEach { places ->
                                                    Row(verticalAlignment = Alignment.Top) {
                                                        places.indices.forEach { index ->
                                                            PlaceView(places[index], offset, onPlaceClick)

                                                            if (index != places.lastIndex) {
                                                                // Gap from this place's right edge to the next
                                                                // place's left, clamped at 0 so overlapping places
                                                                // just touch. For example, left 0 and width 40 with
                                                                // the next left at 44 gives a gap of 4.
                                                                Spacer(modifier = Modifier.width(max(0, places[index + 1].css.left - places[index].css.left - places[index].css.width).dp))
                                                            } else {
                                                                // This is overwritten on every row, so after a
                                                                // column it holds the right edge of that column's
                                                                // last row.
                                                                maxLeft = places[index].css.left + places[index].css.width
                                                            }
                                                        }
                                                    }

                                                    // The next top group in this column starts at this
                                                    // group's lowest bottom.
                                                    offset = places.maxOf { it.css.top + it.css.height }
                                                }

                                                // The next column's first row gets 0, not the
                                                // previous layer's bottom.
                                                offset = 0
                                            }

                                            if (j != innerOffset.lastIndex) {
                                                // Gap from that right edge to the left of the next
                                                // column's first place. Unlike the gaps between
                                                // places, it is not clamped at 0.
                                                Spacer(modifier = Modifier.width((innerOffset[j + 1].values.first().first().css.left - maxLeft).dp))
                                            }
                                        }
                                    } else {
                                        indices.forEach { index ->
                                            PlaceView(get(index), offset, onPlaceClick)

                                            if (index != lastIndex) {
                                                Spacer(modifier = Modifier.width(max(0, get(index + 1).css.left - get(index).css.left - get(index).css.width).dp))
                                            }
                                        }
                                    }

                                    // The next layer's places start at this layer's lowest bottom.
                                    // maxOf throws on an empty layer.
                                    offset = maxOf { it.css.top + it.css.height }
                                }
                            }
                        }
                    }

                    // The gender icon gets whatever width the first layer's first and last places
                    // leave of the section. For example, width 200 with places of 60 and 60 leaves
                    // 80. This throws if layers or its first layer is empty.
                    val extraSpace = css.width - layers.first().first().css.width - layers.first().last().css.width

                    // Indefinite and Common draw no icon. The icon column is centred by the Box,
                    // so it sits in the middle of the section.
                    when (type) {
                        is GenderType.Man -> {
                            Column(
                                modifier = Modifier.size(extraSpace.dp, css.height.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment =
                                Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_boy),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.placeBottom
                                )
                            }
                        }

                        is GenderType.Indefinite -> {}
                        is GenderType.Women -> {
                            Column(
                                modifier = Modifier.size(extraSpace.dp, css.height.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_girl),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.accent
                                )
                            }
                        }

                        is GenderType.Mixed -> {
                            Column(
                                modifier = Modifier.size(extraSpace.dp, css.height.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_boy),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.placeBottom
                                )

                                Spacer(4.dp)

                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_girl),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.accent
                                )
                            }
                        }

                        is GenderType.Common -> {}
                    }
                }
            }
        }
    }
}
