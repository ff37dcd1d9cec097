package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body0
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.neutral
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.internal.feature.ListViewState
import com.solvatec.feature.train_list.internal.feature.OfRoute

/*
 * Indirect route card: the train title, the departure and arrival times
 * (local and, when present, Moscow time), the divider lines and the route
 * with its stops.
 */
@Composable
private fun IndirectRouteContent(
    train: ListViewState.Train?
) {
    // wrapContentSize lets the card size itself to its content. The 16.dp padding is applied
    // inside that size on every side.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A null train leaves only the empty 16.dp padded box, so the card keeps its outer shape
        // with nothing inside.
        if (train != null) {
            Column(
                modifier = Modifier,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // This short 30.dp by 3.dp bar is centered by the enclosing Row's
                    // Arrangement.Center. It is not full width like the 1.dp dividers below it.
                    Divider(
                        modifier = Modifier
                            .width(30.dp)
                            .height(3.dp),
                        color = SolvatecTheme.colors.stroke
                    )
                }

                Spacer(4.dp)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = train.trainTitle,
                        style = SolvatecTheme.typography.h6,
                        color = SolvatecTheme.colors.text.primary
                    )
                }

                Spacer(16.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )

                Spacer(16.dp)

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        Text(
                            text = "Отправление",
                            style = SolvatecTheme.typography.h7,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }

                    // A Row measures its children in order, so this fillMaxWidth child gets only
                    // the width left after the label. Arrangement.End then pushes the value to the
                    // right edge. Swapping the two children would let the value take the whole
                    // width first.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        Text(
                            text = train.departureDateLocal,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }
                }

                // The Moscow-time row appears only when departureDate has non-whitespace text,
                // while the local departure row above is always drawn. An empty or blank string
                // hides both the label and the 6.dp spacer.
                if (train.departureDate.isNotBlank()) {
                    Spacer(6.dp)

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row {
                            Text(
                                text = "Отправление по МСК",
                                style = SolvatecTheme.typography.h7,
                                color = SolvatecTheme.colors.text.secondary
                            )
                        }

                        // Placed after the label so it fills only the remaining width and
                        // right-aligns the Moscow time under the local time.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            Text(
                                text = train.departureDate,
                                style = SolvatecTheme.typography.body2,
                                color = SolvatecTheme.colors.text.secondary
                            )
                        }
                    }
                }

                Spacer(16.dp)

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        Text(
                            text = "Прибытие",
                            style = SolvatecTheme.typography.h7,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        Text(
                            text = train.arrivalDateLocal,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }
                }

                // Same rule as for departure: a blank arrivalDate drops the Moscow arrival row and
                // its spacer, while the local arrival row is always shown.
                if (train.arrivalDate.isNotBlank()) {
                    Spacer(6.dp)

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row {
                            Text(
                                text = "Прибытие по МСК",
                                style = SolvatecTheme.typography.h7,
                                color = SolvatecTheme.colors.text.secondary
                            )
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            Text(
                                text = train.arrivalDate,
                                style = SolvatecTheme.typography.body2,
                                color = SolvatecTheme.colors.text.secondary
                            )
                        }
                    }
                }

                Spacer(16.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )

                Spacer(16.dp)

                Text(
                    text = "Маршрут",
                    style = SolvatecTheme.typography.h7,
                    color = SolvatecTheme.colors.text.primary
                )

                Spacer(8.dp)

                // The spans set no color, so every route item takes text.primary from this Text.
                Text(
                    text = buildAnnotatedString {
                        // Route items are joined in list order with no separator added, so any
                        // spacing or arrows between stops must already be in each item's value. An
                        // empty route leaves an empty text under the "Маршрут" heading.
                        train.route.forEach { item ->
                            when (item) {
                                is OfRoute.InOfRoute -> {
                                    // InOfRoute items are bold and OutOfRoute items are regular
                                    // weight. Both are 14.sp, so only the weight tells them apart.
                                    withStyle(
                                        style = SpanStyle(
                                            fontSize = 14.sp, fontWeight = FontWeight.Bold
                                        )
                                    ) {
                                        append(item.value)
                                    }
                                }

                                is OfRoute.OutOfRoute -> {
                                    withStyle(style = SpanStyle(fontSize = 14.sp)) {
                                        append(item.value)
                                    }
                                }
                            }
                        }
                    },
                    color = SolvatecTheme.colors.text.primary
                )
            }
        }
    }
}

/*
 * Shows a city name inside a colored box, used as the city label on a route card.
 */
@Composable
internal fun CityRibbon(cityName: String) {
    // The background comes from the Box, and the padding is on the Text inside it. Because of that
    // the colored area includes the 4.dp by 2.dp inset around the name.
    Box(
        modifier = Modifier.background(
            color = SolvatecTheme.colors.neutral.black,
            shape = RoundedCornerShape(4.dp) // Закругленные края
        )
    ) {
        Text(
            text = cityName, // Текст названия города
            style = SolvatecTheme.typography.body0.copy(
                fontSize = 8.sp,  // Размер текста
                fontWeight = FontWeight.SemiBold,  // Полужирное начертание
            ),
            color = SolvatecTheme.colors.neutral.white,  // Цвет текста
            modifier = Modifier
                .padding(
                    horizontal = 4.dp,
                    vertical = 2.dp
                ) // Отступы внутри ленты
        )
    }
}
