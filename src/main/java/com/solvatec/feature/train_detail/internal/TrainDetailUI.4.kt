package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_detail.R
import com.solvatec.feature.train_detail.internal.feature.DetailViewState
import com.solvatec.feature.train_detail.internal.feature.OfRoute

/**
 * This composable reads every shown value straight from DetailViewState and formats nothing
 * itself. Date strings and route segments must arrive ready for display.
 */
@Composable
private fun TrainInformation(state: DetailViewState) {
    // The 16dp padding is applied after wrapContentSize, so it surrounds the column content rather
    // than the area the parent offers.
    Box(
            modifier = Modifier
                    .wrapContentSize()
                    .padding(16.dp),
            contentAlignment = Alignment.TopStart,
            content = {
                Column {
                    // A fixed 30dp by 3dp bar is centred above the title. Its size does not depend
                    // on the title or the screen width.
                    Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                            content = {
                                Divider(
                                        modifier = Modifier
                                                .width(30.dp)
                                                .height(3.dp),
                                        color = SolvatecTheme.colors.stroke
                                )

                            }
                    )
                    Spacer(4.dp)
                    Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            content = {
                                Text(
                                        text = state.trainTitle,
                                        color = SolvatecTheme.colors.text.primary,
                                        style = SolvatecTheme.typography.h6
                                )
                            }
                    )
                    Spacer(16.dp)
                    // Full-width 1dp dividers with 16dp gaps on both sides split the content into
                    // three blocks: title, times and route.
                    Divider(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp),
                            color = SolvatecTheme.colors.stroke
                    )
                    Spacer(16.dp)
                    // The label row is measured first at its natural width. The value row then
                    // gets only the remaining width, and its fillMaxWidth with Arrangement.End
                    // pushes the value to the right edge of the same line. A label wider than the
                    // screen leaves the value no room.
                    Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            Text(
                                                    text = stringResource(id = R.string.train_detail_departure),
                                                    color = SolvatecTheme.colors.text.primary,
                                                    style = SolvatecTheme.typography.h7,
                                            )
                                        }
                                )
                                Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            Text(
                                                    text = state.departureDateLocal,
                                                    color = SolvatecTheme.colors.text.primary,
                                                    style = SolvatecTheme.typography.body2
                                            )
                                        }
                                )
                            }
                    )
                    // The second departure line appears only when departureDate has non-whitespace
                    // text. Blank or whitespace-only values hide both the line and its 6dp gap.
                    // The departureDateLocal line above is drawn unconditionally, even when empty.
                    if (state.departureDate.isNotBlank()) {
                        // This gap sits inside the condition so that hiding the line does not
                        // leave extra space before the arrival block.
                        Spacer(6.dp)
                        Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                                content = {
                                    Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top,
                                            content = {
                                                Text(
                                                        text = stringResource(id = R.string.train_detail_departure_msk),
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        style = SolvatecTheme.typography.h7,
                                                )
                                            }
                                    )
                                    Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.End,
                                            verticalAlignment = Alignment.Top,
                                            content = {
                                                Text(
                                                        text = state.departureDate,
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        style = SolvatecTheme.typography.body2
                                                )
                                            }
                                    )
                                }
                        )
                    }
                    // The 16dp gap separates the departure pair from the arrival pair, against the
                    // 6dp gap inside each pair.
                    Spacer(16.dp)
                    Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            Text(
                                                    text = stringResource(id = R.string.train_detail_arrival),
                                                    color = SolvatecTheme.colors.text.primary,
                                                    style = SolvatecTheme.typography.h7,
                                            )
                                        }
                                )
                                Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            Text(
                                                    text = state.arrivalDateLocal,
                                                    color = SolvatecTheme.colors.text.primary,
                                                    style = SolvatecTheme.typography.body2
                                            )
                                        }
                                )
                            }
                    )
                    // The same rule applies as for departure: a blank arrivalDate drops this line
                    // and its 6dp gap, while arrivalDateLocal is always shown.
                    if (state.arrivalDate.isNotBlank()) {
                        Spacer(6.dp)
                        Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                                content = {
                                    Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top,
                                            content = {
                                                Text(
                                                        text = stringResource(id = R.string.train_detail_arrival_msk),
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        style = SolvatecTheme.typography.h7,
                                                )
                                            }
                                    )
                                    Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.End,
                                            verticalAlignment = Alignment.Top,
                                            content = {
                                                Text(
                                                        text = state.arrivalDate,
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        style = SolvatecTheme.typography.body2
                                                )
                                            }
                                    )
                                }
                        )
                    }

                    // This divider follows whichever arrival line was drawn last, so the spacing
                    // holds whether or not the second arrival line is shown.
                    Spacer(16.dp)
                    Divider(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp),
                            color = SolvatecTheme.colors.stroke
                    )
                    Spacer(16.dp)


                    Text(
                            text = stringResource(id = R.string.train_detail_route),
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h7,
                    )

                    // The route text begins 8dp below its heading, closer than the 16dp used
                    // between blocks.
                    Spacer(8.dp)


                    // Stations on the train's own route are shown in bold.
                    val annotatedString = buildAnnotatedString {
                        // Segments are appended in list order with no separator, so any spaces or
                        // arrows between stations must already be part of each value. An empty
                        // route leaves this Text blank, while the heading above is still drawn.
                        state.route.forEach {
                            when (it) {
                                is OfRoute.InOfRoute -> {

                                    // Both branches set 14sp, so weight is the only visual
                                    // difference between the two kinds of segment. Changing the
                                    // size in one branch alone would make stations on one line
                                    // differ in height.
                                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold, fontSize = 14.sp)) {
                                        append(it.value)
                                    }
                                }
                                is OfRoute.OutOfRoute -> {
                                    // The normal weight here is explicit only through the missing
                                    // fontWeight, which falls back to the weight of the Text
                                    // style.
                                    withStyle(style = SpanStyle(fontSize = 14.sp)) {
                                        append(it.value)
                                    }
                                }
                            }
                        }
                    }
                    // No style is passed, so the colour comes from this call and the size from the
                    // spans. Properties the spans leave unset fall back to the ambient text style.
                    Text(
                            text = annotatedString,
                            color = SolvatecTheme.colors.text.primary
                    )

                }

            }
    )
}
