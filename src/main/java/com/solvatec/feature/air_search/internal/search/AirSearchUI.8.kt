package com.solvatec.feature.air_search.internal.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.*
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.search.feature.OperationStatus
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Airport picker: a search field with a cancel control above the airport list or a status view.
@Composable
internal fun AirportsContent(
    viewState: SearchViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirport: (Int) -> Unit,
    onClose: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val controller = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()

    // The query lives only in this composable. It survives recomposition but starts empty again
    // whenever the picker re-enters composition.
    val query = remember { mutableStateOf("") }

    // Runs once per entry into composition. Focus is requested only after a 350 ms pause rather
    // than on the first frame.
    LaunchedEffect(Unit) {
        delay(350)
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // The small bar above the field is a second close control. Tapping it behaves like
                // the Cancel text.
                Divider(
                    modifier = Modifier
                        .size(width = 24.dp, height = 3.dp)
                        .background(SolvatecTheme.colors.secondary)
                        .clip(SolvatecShapes.small)
                        .clickable {
                            // The keyboard is hidden first, then the close callback runs, both
                            // inside one launched block.
                            coroutineScope.launch {
                                controller?.hide()
                                onClose()
                            }
                        }
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every edit sends the full current text to onRequestAirports, one request per
                // keystroke. The text shown comes from the local query, not from viewState.
                SolvatecTextField(
                    value = query.value,
                    onValueChange = { text ->
                        query.value = text
                        onRequestAirports(query.value)
                    },
                    modifier = Modifier
                        .weight(1f, false)
                        .focusRequester(focusRequester),
                    placeholder = airplaneSearch,
                    leadingContent = {
                        Icon(
                            painter = painterResource(R.drawable.search_magnifer_1),
                            contentDescription = null,
                            tint = DefaultTint
                        )
                    },
                    trailingContent = {
                        if (query.value.isNotBlank()) {
                            Icon(
                                painter = painterResource(R.drawable.search_clear_1),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    // Clearing also issues a request, with an empty string, so the
                                    // list is refreshed for an empty query instead of keeping the
                                    // last results.
                                    query.value = ""
                                    onRequestAirports(query.value)
                                }
                            )
                        }
                    },
                    singleLine = true
                )

                Spacer(Modifier.width(10.dp))

                // Weight on the field uses fill = false, so the field takes at most the width left
                // beside this text and never pushes Cancel off the row.
                Text(
                    text = stringResource(R.string.air_cancel),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.subTitle1,
                    modifier = Modifier.clickable {
                        coroutineScope.launch {
                            controller?.hide()
                            onClose()
                        }
                    }
                )
            }

            Spacer(Modifier.height(10.dp))

            // The status decides which view is shown. The list itself is only read in the Success
            // branch.
            when (viewState.airports.statusOperation) {
                OperationStatus.Preparing -> PreparingSearchCreate()
                // The failure view is given the same request callback that the field uses.
                OperationStatus.Failure -> FailureSearchCreate(onRequestAirports)

                OperationStatus.Success -> {
                    val lists = viewState.airports.airports
                    // A successful search that returns no airports shows the not-found view rather
                    // than an empty list.
                    if (lists.isNotEmpty()) {
                        LazyColumn {
                            // Rows are keyed by position. The index is used to read the name,
                            // city, code and id from the current list on each access.
                            items(viewState.airports.airports.size) {
                                Column {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // Here only the keyboard hide is launched. Selection
                                                // and close run right away, without waiting for that
                                                // block.
                                                coroutineScope.launch {
                                                    controller?.hide()
                                                }
                                                // The callback receives the airport id, not the row
                                                // index.
                                                onSelectAirport(viewState.airports.airports.get(it).id)
                                                onClose()
                                            }
                                    ) {
                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            Column {
                                                Spacer(Modifier.height(10.dp))

                                                Row(verticalAlignment = Alignment.CenterVertically) {
                                                    // The highlighted name is rebuilt whenever viewState
                                                    // or the query changes. Otherwise the cached string
                                                    // is reused across recompositions.
                                                    val highlightedNameText = remember(
                                                        viewState,
                                                        query.value
                                                    ) {
                                                        buildAnnotatedString {
                                                            val name =
                                                                viewState.airports.airports[it].name
                                                            val queryLower = query.value.lowercase()
                                                            var lastIndex = 0

                                                            // Regex.escape makes the query match as literal
                                                            // text, so input such as "." or "(" is not read as a
                                                            // pattern. Both sides are lowercased, so matching
                                                            // ignores case. For example, "mos" finds a match in
                                                            // "Moscow".
                                                            Regex(Regex.escape(queryLower)).findAll(
                                                                name.lowercase()
                                                            )
                                                                .forEach { match ->
                                                                    append(
                                                                        name.substring(
                                                                            lastIndex,
                                                                            match.range.first
                                                                        )
                                                                    )
                                                                    // Matched text is drawn in bold.
                                                                    pushStyle(
                                                                        SpanStyle(
                                                                            fontWeight = FontWeight.Bold
                                                                        )
                                                                    )
                                                                    append(
                                                                        name.substring(
                                                                            match.range.first,
                                                                            match.range.last + 1
                                                                        )
                                                                    )
                                                                    // Добавить остальной текст как обычный
                                                                    append(name.substring(match.range.last + 1))
                                                                }
                                                        }
                                                    }

                                                    Text(
                                                        text = highlightedNameText,
                                                        color = SolvatecTheme.colors.text.primary,
                                                        textAlign = TextAlign.Center,
                                                        style = SolvatecTheme.typography.subTitle1
                                                    )
                                                    Spacer(Modifier.width(10.dp))
                                                    // Secondary flight info for the same row, drawn in
                                                    // the tertiary colour beside the name.
                                                    Text(
                                                        text = airportFlightInfo(viewState, it),
                                                        color = SolvatecTheme.colors.text.tertiary,
                                                        textAlign = TextAlign.Start,
                                                        style = SolvatecTheme.typography.tag
                                                    )
                                                }

                                                Spacer(Modifier.height(4.dp))
                                                Row(verticalAlignment = Alignment.CenterVertically) {
                                                    Icon(
                                                        modifier = Modifier.width(12.dp),
                                                        painter = painterResource(R.drawable.airport_map_pin_1),
                                                        contentDescription = null,
                                                        tint = SolvatecTheme.colors.text.secondary
                                                    )

                                                    // The city is always shown. The place is appended
                                                    // only when location and place are both present and
                                                    // not empty.
                                                    Text(
                                                        text = "${viewState.airports.airports[it].city}, ${
                                                            viewState.airports.airports[it].location?.place?.takeIf { !it.isNullOrEmpty() }
                                                                ?.let { "$it" } ?: ""
                                                        }",
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        textAlign = TextAlign.Center,
                                                        style = SolvatecTheme.typography.body2
                                                    )

                                                    Text(
                                                        modifier = Modifier.padding(
                                                            horizontal = 4.dp
                                                        ),
                                                        text = AllIcons.DotSeparator,
                                                        color = SolvatecTheme.colors.text.tertiary,
                                                        textAlign = TextAlign.Center,
                                                        style = SolvatecTheme.typography.body2
                                                    )

                                                    // The airport code follows a dot separator after the
                                                    // city line.
                                                    Text(
                                                        text = viewState.airports.airports[it].code,
                                                        color = SolvatecTheme.colors.text.tertiary,
                                                        textAlign = TextAlign.Center,
                                                        style = SolvatecTheme.typography.body2
                                                    )

                                                    // The trailing weighted spacer pushes the city
                                                    // line's contents to the start of the row.
                                                    Spacer(Modifier.weight(1f))
                                                }
                                            }

                                            // The select mark is tinted with the secondary colour
                                            // only on the first row. All other rows use the brades
                                            // background colour.
                                            Icon(
                                                painter = painterResource(R.drawable.filter_select_list_1),
                                                contentDescription = null,
                                                tint = (if (it == 0) SolvatecTheme.colors.secondary else SolvatecTheme.colors.background.brades)
                                            )
                                        }
                                        Spacer(Modifier.height(10.dp))
                                    }
                                    // Each row ends with a 1 dp divider, including the last one.
                                    Divider(
                                        thickness = 1.dp,
                                        color = SolvatecTheme.colors.alpha
                                    )
                                }
                            }
                        }
                    } else {
                        // The not-found view fills the remaining height and centres its image and
                        // message.
                        Column(
                            modifier = Modifier.padding(vertical = 16.dp).fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                                contentDescription = null
                            )

                            Spacer(16.dp)

                            Text(
                                text = stringResource(R.string.air_filter_404),
                                color = SolvatecTheme.colors.text.primary,
                                textAlign = TextAlign.Center,
                                style = SolvatecTheme.typography.h5
                            )
                        }
                    }
                }
            }
        }
    }
}
