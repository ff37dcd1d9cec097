package com.solvatec.feature.train_search.internal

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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_search.internal.feature.SearchViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Hides the keyboard and runs the action in the given scope.
private fun StationsContentHideKeyboardAction(
    scope: CoroutineScope,
    controller: SoftwareKeyboardController?,
    onAction: () -> Unit,
) {
    // The keyboard is hidden before the action runs; a null controller skips only the hide.
    scope.launch {
        controller?.hide()
        onAction()
    }
}

// Stores the typed text and passes the stored value on.
private fun StationsContentValueChange(
    onValueChange: (String) -> Unit,
    state: MutableState<String>,
    value: String,
) {
    state.value = value
    // Passes on the value just stored, so the callback and the state hold the same text.
    onValueChange(state.value)
}

// Hides the keyboard and runs the search action in the given scope.
private fun StationsContentSearchAction(
    scope: CoroutineScope,
    controller: SoftwareKeyboardController?,
    onAction: () -> Unit,
) {
    scope.launch {
        controller?.hide()
        onAction()
    }
}

@Composable
fun StationItem(
    textSearch: String,
    viewTextSearch: String,
    viewState: SearchViewState.Station,
    onSelectStation: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = 10.dp,
            )
            .clickable {
                // The tap reports the station code, not the displayed name.
                onSelectStation(viewState.code)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Case-insensitive match position, or -1 when absent; it is read only in the branch where
        // the match exists, so it is never -1 there. It indexes the original name, keeping the
        // name's own casing on screen.
        val indexOfText = viewState.name.lowercase().indexOf(textSearch.lowercase())
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            val nameAnnotatedString = buildAnnotatedString {
                when {
                    (textSearch.isBlank() && viewTextSearch.isBlank()) -> {
                        withStyle(
                            style = SpanStyle(
                                color = SolvatecTheme.colors.text.primary,
                            ),
                        ) {
                            append(viewState.name)
                        }
                    }

                    // A blank search with non-blank view text dims the whole name instead of
                    // highlighting any part.
                    textSearch.isBlank() && viewTextSearch.isNotBlank() -> {
                        withStyle(
                            style = SpanStyle(
                                color = SolvatecTheme.colors.text.secondary,
                            ),
                        ) {
                            append(viewState.name)
                        }
                    }

                    else -> {
                        val fullName = viewState.name.lowercase()
                        // Guards the substring calls below, which would throw on an index of -1.
                        if (!fullName.contains(textSearch.lowercase())) {
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.secondary,
                                ),
                            ) {
                                append(viewState.name)
                            }
                        } else {
                            // Text before the match, the match itself, then the rest of the name.
                            if (indexOfText > 0) {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary,
                                    ),
                                ) {
                                    append(viewState.name.substring(0, indexOfText))
                                }
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = SolvatecTheme.colors.text.primary,
                                ),
                            ) {
                                // Example: name "Moscow", search "osc" gives index 1, so "M" is
                                // secondary, "osc" primary and "ow" secondary.
                                val substring =
                                    viewState.name.substring(
                                        startIndex = indexOfText,
                                        endIndex = indexOfText + textSearch.length,
                                    )
                                append(substring)
                            }
                            // When the match runs to the end of the name, no trailing span is
                            // added.
                            if (indexOfText + textSearch.length < viewState.name.length) {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary,
                                    ),
                                ) {
                                    val substring =
                                        viewState.name.substring(
                                            startIndex = indexOfText + textSearch.length,
                                            endIndex = viewState.name.length,
                                        )
                                    append(substring)
                                }
                            }
                        }
                    }
                }
            }
            Text(
                text = nameAnnotatedString,
                style = SolvatecTheme.typography.h4,
            )
        }
        // Fixed gap between the highlighted name and the hint line.
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = viewState.hint,
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.body2,
        )
    }
}
