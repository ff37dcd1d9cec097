package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

// Airport row of the air search results: a tappable item that shows the city
// with the typed search text highlighted, and the airport code and name.
@Composable
fun AirportItem(
    textSearch: String,
    viewTextSearch: String,
    viewState: ResultViewState.Header.Airport,
    onSelectAirport: (id: Int) -> Unit
) {
    // Both sides are lowercased, so the match ignores case. The result is -1 when the text is
    // absent. For city "Moscow" and search "sc" it is 2.
    val textPositionBold = viewState.city.lowercase().indexOf(textSearch.lowercase())

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 10.dp)
            .clickable {
                onSelectAirport(viewState.id)
            }
    ) {

        Row(
            verticalAlignment = Alignment.Top
        ) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier = Modifier,
                    text = buildAnnotatedString {
                        // Branch order matters. A blank search (empty or whitespace only) is
                        // caught by the first two branches, so the else branch only runs with
                        // non-blank search text.
                        when {
                            // Nothing is typed anywhere, so the whole city is shown in the primary
                            // color.
                            textSearch.isBlank() && viewTextSearch.isBlank() -> {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.primary
                                    )
                                ) {
                                    append(viewState.city)
                                }
                            }

                            // The search text is blank but the view text is not, so the whole city
                            // is dimmed to the secondary color.
                            textSearch.isBlank() && viewTextSearch.isNotBlank() -> {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary
                                    )
                                ) {
                                    append(viewState.city)
                                }
                            }

                            else -> {
                                // This check keeps textPositionBold from being -1 below, so every
                                // substring range stays within the city.
                                if (viewState.city.lowercase()
                                        .contains(textSearch.lowercase())
                                ) {
                                    // The prefix is only added when the match does not start the
                                    // city, which avoids an empty span.
                                    if (textPositionBold > 0) {
                                        withStyle(
                                            style = SpanStyle(
                                                color = SolvatecTheme.colors.text.secondary
                                            )
                                        ) {
                                            append(viewState.city.substring(0, textPositionBold))
                                        }
                                    }
                                    // Only the matched part uses the primary color. For "Moscow"
                                    // and "sc" the spans are "Mo" secondary, "sc" primary and "ow"
                                    // secondary.
                                    withStyle(
                                        style = SpanStyle(
                                            color = SolvatecTheme.colors.text.primary,
                                        )
                                    ) {
                                        append(
                                            viewState.city.substring(
                                                textPositionBold, textSearch.length + textPositionBold
                                            )
                                        )
                                    }
                                    // The suffix is skipped when the match ends the city. For
                                    // "Moscow" and "cow", 3 + 3 equals the length 6.
                                    if (textSearch.length + textPositionBold < viewState.city.length) {
                                        withStyle(
                                            style = SpanStyle(
                                                color = SolvatecTheme.colors.text.secondary
                                            )
                                        ) {
                                            append(
                                                viewState.city.substring(
                                                    textSearch.length + textPositionBold,
                                                    viewState.city.length
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // search text not found in the city name
                                    withStyle(
                                        style = SpanStyle(
                                            color = SolvatecTheme.colors.text.secondary
                                        )
                                    ) {
                                        append(viewState.city)
                                    }
                                }
                            }
                        }

                    },
                    style = SolvatecTheme.typography.h4
                )
            }
            // fillMaxWidth with Arrangement.End pushes the code to the right edge, after the city.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = viewState.code,
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = viewState.name,
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.body2
        )
    }
}
