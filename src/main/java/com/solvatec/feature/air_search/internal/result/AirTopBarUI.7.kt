package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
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
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import com.solvatec.feature.air_search.internal.search.feature.OperationStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun AirportsContent(
    viewState: ResultViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirport: (Int) -> Unit,
    onClose: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutine = rememberCoroutineScope()
    // Held only in this composition with remember, not rememberSaveable. It starts empty each time
    // the content is shown and is not read back from viewState.
    var searchText by remember {
        mutableStateOf("")
    }
    // Focus the search field shortly after the content appears
    LaunchedEffect(key1 = Unit, block = {
        delay(350)
        focusRequester.requestFocus()
    })
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart,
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
                Divider(modifier = Modifier
                    .size(24.dp, 3.dp)
                    .background(SolvatecTheme.colors.secondary)
                    .clip(solvatecShapes.small)
                    .clickable {
                        // Hides the keyboard, then waits 100 ms before closing, so the keyboard
                        // starts going away first. onClose runs last because leaving the
                        // composition cancels this scope and would drop any later step.
                        coroutine.launch {
                            keyboardController?.hide()
                            delay(100)
                            onClose()
                        }
                    })
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SolvatecTextField(
                    value = searchText,
                    onValueChanged = {
                        searchText = it
                        onRequestAirports(searchText)
                    },
                    modifier = Modifier
                        .weight(5f)
                        .focusRequester(focusRequester),
                    placeholder = {
                        val text = stringResource(id = R.string.air_depart_from)
                        Text(text)
                    },
                    leadingIcon = {
                        Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                    },
                    trailingIcon = {
                        if (searchText.isNotBlank()) {
                            Icon(painter = painterResource(id = R.drawable.search_clear_1),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    searchText = ""
                                })
                        }
                    },
                    singleLine = true
                )
                // Written out in full because the explicit design-system Spacer import takes
                // precedence over the layout.* wildcard. A plain Spacer here would resolve to that
                // one.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(20.dp))
                Text(text = stringResource(id = R.string.air_cancel),
                    style = SolvatecTheme.typography.subTitle1,
                    color = SolvatecTheme.colors.text.secondary,
                    modifier = Modifier.clickable {
                        // Uses the same hide, wait and close order as the handle above. Keep the
                        // two in step.
                        coroutine.launch {
                            keyboardController?.hide()
                            delay(100)
                            onClose()
                        }
                    })
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
            when (viewState.header.airports.statusOperation) {
                OperationStatus.Preparing -> PreparingSearchCreate()

                OperationStatus.Success -> {
                    // A successful request with no matches shows the not-found state instead of an
                    // empty list.
                    if (viewState.header.airports.airports.isNotEmpty()) {
                        LazyColumn {
                            // Rows are addressed by index into the airports list as it is at this
                            // composition. AirportsItemContent receives the full viewState to look
                            // up its entry.
                            items(viewState.header.airports.airports.size) {
                                AirportsItemContent(
                                    viewState = viewState,
                                    index = it,
                                    coroutineScope = coroutine,
                                    keyboardController = keyboardController,
                                    onSelectAirport = onSelectAirport,
                                    onClose = onClose,
                                    setSearchText = { text -> searchText = text }
                                )
                            }
                        }
                    } else {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                                contentDescription = null
                            )
                            Spacer(height = 16.dp)
                            val text = stringResource(id = R.string.air_filter_404)
                            Text(
                                text = text,
                                color = SolvatecTheme.colors.text.primary,
                                textAlign = TextAlign.Center,
                                style = SolvatecTheme.typography.h5
                            )
                        }
                    }
                }
                OperationStatus.Failure -> {
                    // Receives the same request callback as typing, so a retry from the failure
                    // view goes through the same path.
                    FailureSearchCreate(onRequestAirports = onRequestAirports)
                }
            }
        }
    }
}
