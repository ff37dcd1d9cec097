package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_search.R
import com.solvatec.feature.train_search.internal.feature.OperationStatus
import com.solvatec.feature.train_search.internal.feature.SearchViewState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Station search panel. Every edit of the field is passed to onRequestStations, and the area below
 * the field shows whatever viewState.stations.statusOperation reports. Both close paths hide the
 * keyboard before calling onClose.
 */
@Composable
internal fun StationsContent(
    viewState: SearchViewState,
    placeHolder:String,
    onRequestStations: (String) -> Unit,
    onSelectStation: (String) -> Unit,
    onClose: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    var stationsText by remember {
        mutableStateOf("")
    }
    // Request focus on the search field after a short delay
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the content enters composition, not on
        // recomposition. By then the text field below already carries focusRequester.
        delay(350)
        focusRequester.requestFocus()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The bar at the top closes the panel exactly like the cancel text does.
                Divider(
                    modifier = Modifier
                        .size(24.dp, 3.dp)
                        .background(SolvatecTheme.colors.secondary)
                        .clip(SolvatecShapes.small)
                        .clickable {
                            // keyboard may be null when no controller is available. In that case
                            // only onClose runs.
                            scope.launch {
                                keyboard?.hide()
                                onClose()
                            }
                        }
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is the only weighted child in the row, so it takes all the width left after
                // the spacer and the cancel text. The value 5f itself has no effect here.
                SolvatecTextField(
                    text = stationsText,
                    onValueChange = {
                        stationsText = it
                        onRequestStations(it)
                    },
                    modifier = Modifier
                        .weight(5f)
                        .focusRequester(focusRequester),
                    singleLine = true,
                    leadingIcon = {
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.magnifier),
                            contentDescription = null
                        )
                    },
                    placeHolder = {
                        Text(
                            text = placeHolder,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    trailingIcon = {
                        if (stationsText.isNotBlank())
                            Icon(
                                painter = painterResource(R.drawable.search_clear_1),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    // The icon is only shown for non-blank text, so clearing
                                    // always changes the field. stationsText is assigned first, so
                                    // the call below sends the empty string and the results follow
                                    // the cleared query.
                                    stationsText = ""
                                    onRequestStations(stationsText)
                                }
                            )
                    },
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = stringResource(id = R.string.train_search_cancel),
                    modifier = Modifier.clickable {
                        scope.launch {
                            keyboard?.hide()
                            onClose()
                        }
                    },
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.subTitle1,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            // No text field state is reset when the status changes, so the typed query stays
            // visible across Preparing, Success and Failure.
            when (viewState.stations.statusOperation) {
                OperationStatus.Preparing -> {
                    PreparingSearchCreate()
                }

                OperationStatus.Success -> {
                    // A successful search with no stations shows the not-found image and message
                    // instead of an empty list.
                    if (viewState.stations.stations.isNotEmpty())
                        LazyColumn()
                        {
                            // Each row gets the index and the whole viewState rather than a single
                            // station. The last argument lets a row write text back into the
                            // search field.
                            items(viewState.stations.stations.size) {
                                StationsResultItem(
                                    viewState,
                                    it,
                                    scope,
                                    keyboard,
                                    onSelectStation,
                                    onClose,
                                    { text -> stationsText = text }
                                )
                            }
                        }
                    else
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        )
                        {
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                                contentDescription = null
                            )
                            Spacer(16.dp)
                            Text(
                                text = stringResource(id = R.string.train_search_filter_404),
                                color = SolvatecTheme.colors.text.primary,
                                textAlign = TextAlign.Center,
                                style = SolvatecTheme.typography.h5
                            )
                        }
                }

                OperationStatus.Failure -> {
                    // The failure view receives the request callback itself, not the current query
                    // text.
                    FailureSearchCreate(onRequestStations)
                }
            }
        }
    }
}
