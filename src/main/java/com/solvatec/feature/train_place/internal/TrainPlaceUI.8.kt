package com.solvatec.feature.train_place.internal

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.subTitle4
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.PlaceType
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import com.solvatec.feature.train_place.internal.feature.Validate

// Scheme view of the train place screen: the car image with the section spacers and the tariff rows.
@Composable
private fun SchemeView(
    bitmap: Bitmap,
    level: PlaceViewState.Scheme.CarInfo.Level,
    onPlaceClick: (String, PlaceType, Int) -> Unit
) {

    val scrollState = rememberScrollState()
    // Taken without a key, so the size comes from the bitmap of the first composition. Pixel
    // dimensions are used directly as dp.
    var sizeBitmap by remember { mutableStateOf(bitmap.width to bitmap.height) }

    Column {
        Box(
            Modifier
                .height(sizeBitmap.second.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            SchemeImageView(
                scrollState,
                bitmap
            )

            // Shares scrollState with SchemeImageView, so the sections scroll in step with the car
            // image under them.
            Row(
                modifier = Modifier.horizontalScroll(
                    scrollState,
                    reverseScrolling = false
                ),
                verticalAlignment = Alignment.Top
            ) {
                // Spacers rebuild the absolute css positions as gaps between sections. Example:
                // previous left 40 and width 100, current left 160 gives a 20 dp gap.
                level.sections.forEachIndexed { index, item ->
                    when (index) {
                        0 -> {
                            Spacer(Modifier.width(item.value.css.left.dp))
                            // The section index is passed on so the click can be told apart by
                            // section.
                            SectionUI(item) { place, type -> onPlaceClick(place, type, index) }
                            // With a single section, index 0 also equals lastIndex, but `when`
                            // takes the first matching branch, so the trailing spacer has to be
                            // added here. Example: bitmap width 600, left 40, section width 500
                            // gives a 60 dp tail.
                            if (level.sections.size == 1) {
                                Spacer(
                                    Modifier.width(
                                        (sizeBitmap.first - item.value.css.left - item.value.css.width).dp
                                    )
                                )
                            }
                        }

                        // Only reached when there are at least two sections, so index - 1 is
                        // always valid here.
                        level.sections.lastIndex -> {
                            val before = level.sections[index - 1]
                            Spacer(
                                Modifier.width(
                                    (item.value.css.left - before.value.css.left - before.value.css.width).dp
                                )
                            )
                            SectionUI(item) { place, type -> onPlaceClick(place, type, index) }
                            // Pads the row out to the bitmap width, so the scroll range of the row
                            // matches the image.
                            Spacer(
                                Modifier.width(
                                    (sizeBitmap.first - item.value.css.left - item.value.css.width).dp
                                )
                            )
                        }

                        else -> {
                            val before = level.sections[index - 1]
                            Spacer(
                                Modifier.width(
                                    (item.value.css.left - before.value.css.left - before.value.css.width).dp
                                )
                            )
                            SectionUI(item) { place, type -> onPlaceClick(place, type, index) }
                        }
                    }
                }
            }
        }

        Spacer(this, 16.dp)

        Column(modifier = Modifier.fillMaxWidth()) {
            // Two legend entries per row. With an odd count, the last row holds one entry, and
            // weight 0.5f keeps it at half width.
            level.tariff.chunked(2).forEach {
                Row(verticalAlignment = Alignment.Top) {
                    it.forEach {
                        Row(
                            modifier = Modifier.weight(0.5f),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                Modifier
                                    .background(it.typeColor)
                                    .size(12.dp)
                                    .clip(RoundedCornerShape(2.dp))
                            )

                            Spacer(this, 4.dp)

                            Text(
                                it.typeText,
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.body2
                            )

                            Spacer(this, 4.dp)

                            Text(
                                it.travelPolicy.value,
                                color = when (it.travelPolicy) {
                                    is Validate.Invalid -> SolvatecTheme.colors.text.accent
                                    is Validate.Valid -> SolvatecTheme.colors.text.secondary
                                },
                                style = SolvatecTheme.typography.subTitle4
                            )

                            // The attention icon is shown only for an invalid travel policy,
                            // matching the accent colour above.
                            if (it.travelPolicy is Validate.Invalid) {
                                Spacer(this, 8.dp)

                                Icon(
                                    painter = painterResource(id = R.drawable.attention_travel_policy_02),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.accent
                                )
                            }
                        }

                        // Added after every entry, including the second one in a row.
                        Spacer(this, 16.dp)
                    }
                }
            }
        }
    }
}
