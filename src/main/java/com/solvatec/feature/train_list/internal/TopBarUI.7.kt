package com.solvatec.feature.train_list.internal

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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_list.internal.feature.ListViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun currentSearchText(state: MutableState<String>): String {
    return state.value
}

private fun onStationTextChanged(
    onSearch: (String) -> Unit,
    searchText: MutableState<String>,
    value: String,
) {
    setSearchText(searchText, value)
    // The callback gets the value read back from the state after it is set, not the raw argument.
    onSearch(currentSearchText(searchText))
}

private fun launchKeyboardAction(
    scope: CoroutineScope,
    keyboard: SoftwareKeyboardController?,
    onDone: () -> Unit,
) {
    // The keyboard is hidden before the callback runs. A null controller skips the hiding but
    // still runs the callback.
    scope.launch {
        keyboard?.hide()
        onDone()
    }
}

private fun launchSearchSubmit(
    scope: CoroutineScope,
    keyboard: SoftwareKeyboardController?,
    onClickSearch: () -> Unit,
) {
    scope.launch {
        keyboard?.hide()
        onClickSearch()
    }
}

@Composable
internal fun StationItem(
    textSearch: String,
    viewTextSearch: String,
    viewState: ListViewState.Header.Station,
    onSelectStation: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = 10.dp).clickable {
                // Selection passes the station code, not the shown name.
                onSelectStation(viewState.code)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Highlight matching text
        val matchIndex =
            viewState.name.lowercase().indexOf(textSearch.lowercase())
        // Row for station title with highlighting
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val builder = AnnotatedString.Builder()
            // With both query strings blank there is nothing to highlight, so the whole name is
            // shown in primary colour.
            if (textSearch.isBlank() && viewTextSearch.isBlank()) {
                builder.withStyle(style = SpanStyle(
                    color = SolvatecTheme.colors.text.primary
                )) {
                    append(viewState.name)
                }
            } else if (textSearch.isBlank() && viewTextSearch.isNotBlank()) {
                // A non-blank viewTextSearch with a blank textSearch dims the whole name instead
                // of highlighting part of it.
                builder.withStyle(style = SpanStyle(
                    color = SolvatecTheme.colors.text.secondary
                )) {
                    append(viewState.name)
                }
            } else if (!viewState.name.lowercase()
                    .contains(textSearch.lowercase())
            ) {
                // Names that do not contain the query, ignoring case, are dimmed as a whole.
                builder.withStyle(style = SpanStyle(
                    color = SolvatecTheme.colors.text.secondary
                )) {
                    append(viewState.name)
                }
            } else {
                // Split the name into prefix, match and suffix. With name "Moscow" and query "sc",
                // matchIndex is 2, so "Mo" is secondary, "sc" primary and "ow" secondary. The
                // prefix is skipped when the match starts at 0, so no empty span is added.
                if (matchIndex > 0) {
                    builder.withStyle(
                        style = SpanStyle(color = SolvatecTheme.colors.text.secondary)
                    ) {
                        append(viewState.name.substring(0, matchIndex))
                    }
                }

                builder.withStyle(
                    style = SpanStyle(color = SolvatecTheme.colors.text.primary)
                ) {
                    // The matched slice is cut from the original name, so it keeps the name's own
                    // letter case even though matching ignored case.
                    append(
                        viewState.name.substring(
                            matchIndex, matchIndex + textSearch.length
                        )
                    )
                }

                // Skip the suffix when the match runs to the end of the name, e.g. "Moscow" with
                // query "cow".
                if (matchIndex + textSearch.length < viewState.name.length) {
                    builder.withStyle(
                        style = SpanStyle(color = SolvatecTheme.colors.text.secondary)
                    ) {
                        append(
                            viewState.name.substring(
                                matchIndex + textSearch.length, viewState.name.length
                            )
                        )
                    }
                }
            }
            Text(
                text = builder.toAnnotatedString(),
                style = SolvatecTheme.typography.h4
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Hint text
        Text(
            text = viewState.hint,
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.body2
        )
    }
}
