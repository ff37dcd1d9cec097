package com.solvatec.feature.air_search.internal.search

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState

/**
 * Shows one airport row: city with the matched part highlighted, code aligned right, and airport
 * name below. A tap reports viewState.id.
 */
@Composable
fun AirportItem(
    textSearch: String,
    viewTextSearch: String,
    viewState: SearchViewState.Airport,
    onSelectAirport: (Int) -> Unit
) {
    // Matching ignores case, so this is the start of textSearch in the city name, or -1 when it is
    // absent. For example, "Moscow" with "SCO" gives 2. It is only used in the last branch, where
    // a match is known to exist, so the substrings below never get -1.
    val firstIndex = viewState.city.lowercase().indexOf(textSearch.lowercase())

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                vertical = 10.dp
            )
            .clickable {
                onSelectAirport(viewState.id)
            }
    ) {
        Row(modifier = Modifier) {
            Row(modifier = Modifier) {
                Text(
                    // Highlights the part of the city name that matches the search text
                    text = buildAnnotatedString {
                        // With no search text at all, the full name is shown in primary as a plain
                        // entry.
                        if(textSearch.isBlank() && viewTextSearch.isBlank()) {
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.primary
                                )
                            ) {
                                append(viewState.city)
                            }
                        } else if(textSearch.isBlank() && viewTextSearch.isNotBlank()) {
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.secondary
                                )
                            ) {
                                append(viewState.city)
                            }
                        } else if(viewState.city.lowercase().contains(textSearch.lowercase()).not()) {
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.secondary
                                )
                            ) {
                                append(viewState.city)
                            }
                        } else {
                            // A match at index 0 has no prefix, so no empty span is added before
                            // it.
                            if(firstIndex > 0) {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary
                                    )
                                ) {
                                    append(
                                        viewState.city.substring(
                                            startIndex = 0,
                                            endIndex = firstIndex
                                        )
                                    )
                                }
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.primary
                                )
                            ) {
                                // Continuing the example, "Moscow" with "sco" renders "Mo" and "w"
                                // in secondary, with "sco" in primary between them.
                                append(
                                    viewState.city.substring(
                                        startIndex = firstIndex,
                                        endIndex = firstIndex + textSearch.length
                                    )
                                )
                            }
                            // When the match reaches the end of the city name there is no suffix,
                            // so the third span is skipped.
                            if(firstIndex + textSearch.length < viewState.city.length) {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary
                                    )
                                ) {
                                    append(
                                        viewState.city.substring(
                                            startIndex = firstIndex + textSearch.length,
                                            endIndex = viewState.city.length
                                        )
                                    )
                                }
                            }
                        }
                    },
                    style = SolvatecTheme.typography.h4
                )
            }
            // Filling the remaining width with End arrangement pushes the code to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = viewState.code,
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
                )
            }
        }
        Spacer(
            modifier = Modifier.height(12.dp)
        )
        Text(
            text = viewState.name,
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.body2
        )
    }
}
