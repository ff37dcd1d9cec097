package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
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
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState
import com.solvatec.feature.train_list.internal.feature.OperationStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Station search content of the top bar: a search field with clear and cancel actions,
// followed by the station list or a status view.
@Composable
internal fun StationsContent(
    state: ListViewState,
    placeHolder: String,
    onRequestStations: (String) -> Unit,
    onSelectStation: (String) -> Unit,
    onClose: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val controller = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // Kept with remember, not rememberSaveable, so the query starts empty each time this content
    // enters composition. It is passed to each item so that selecting a station can clear it.
    val textValue = remember { mutableStateOf("") }
    // Keyed on Unit, so this runs once each time the content enters composition and not on
    // recomposition. Focus is requested 350 ms later, which opens the keyboard for the field
    // without a tap.
    LaunchedEffect(Unit) {
        delay(350)
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = 20.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The thin bar works as a handle: tapping it hides the keyboard and closes the
                // content.
                Divider(
                    modifier = Modifier
                        .size(24.dp, 3.dp)
                        .background(SolvatecTheme.colors.secondary)
                        .clip(SolvatecShapes.small)
                        .clickable {
                            hideKeyboardAndClose(scope, controller, onClose)
                        })
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is the only weighted child in the row, so the field takes whatever width
                // the spacer and the Cancel label leave. The value 5f has no effect while no
                // sibling has a weight.
                SolvatecTextField(
                    value = stationsContentText(textValue),
                    onValueChange = {
                        onTextChanged(onRequestStations, textValue, it)
                    },
                    modifier = Modifier
                        .weight(5f)
                        .focusRequester(focusRequester),
                    placeholder = {
                        Text(
                            placeHolder,
                            color = SolvatecTheme.colors.text.secondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = SolvatecTheme.typography.body
                        )
                    },
                    leadingIcon = {},
                    trailingIcon = {
                        if (stationsContentText(textValue).isNotBlank()) {
                            Icon(
                                painter = painterResource(id = R.drawable.search_clear_1),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    // Clears the field, then requests stations with the text read
                                    // back from the state, so the list is reloaded for the cleared
                                    // query.
                                    setStationsContentText(textValue, "")
                                    onRequestStations(stationsContentText(textValue))
                                }
                            )
                        }
                    },
                    singleLine = true
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = stringResource(id = R.string.train_list_cancel),
                    modifier = Modifier
                        .clickable {
                            // Cancel is the second way to close from the search row, through
                            // onCancel.
                            onCancel(scope, controller, onClose)
                        },
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.subTitle1,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            when (state.header.stations.statusOperation) {
                OperationStatus.Preparing -> {
                    PreparingSearchCreate()
                }
                OperationStatus.Success -> {
                    // A successful load with no stations shows the not-found view instead of an
                    // empty list.
                    if (state.header.stations.stations.isNotEmpty()) {
                        LazyColumn {
                            // Items are addressed by index, and each item reads its name from this
                            // same list when composed and again when tapped.
                            items(state.header.stations.stations.size) { index ->
                                StationsContentItem(
                                    index, state, scope, controller, onSelectStation, onClose,textValue
                                )
                            }
                        }
                    } else {
                        // Fills the remaining space below the search row, with the image and
                        // message centered horizontally at the top.
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                                contentDescription = null
                            )
                            Spacer(16.dp)
                            Text(
                                text = stringResource(R.string.train_list_filter_404),
                                color = SolvatecTheme.colors.text.primary,
                                textAlign = TextAlign.Center,
                                style = SolvatecTheme.typography.h5,
                            )
                        }
                    }
                }

                OperationStatus.Failure -> {
                    // The retry callback is passed through so the failure view can request
                    // stations again.
                    FailureSearchCreate(onRequestStations)
                }
            }
        }
    }
}

@Composable
private fun StationsContentItem(
    index: Int,
    state: ListViewState,
    scope: CoroutineScope,
    controller: SoftwareKeyboardController?,
    onSelectStation: (String) -> Unit,
    onClose: () -> Unit,
    textValue: MutableState<String>
) {

    // Only the row whose index equals initialStationIndex is highlighted. The same color tints
    // both the icon and the name.
    val cl =
        if (state.header.initialStationIndex.value == index) SolvatecTheme.colors.secondary else SolvatecTheme.colors.text.primary
    Row(
        modifier = Modifier
            .clickable {
                // Order on tap: hide the keyboard and close, report the chosen name, then clear
                // the query so it does not carry over to the next search.
                hideKeyboardAndClose(scope, controller, onClose)
                onSelectStation(state.header.stations.stations[index])
                setStationsContentText(textValue, "")
            }
            .height(48.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.booking),
            modifier = Modifier.padding(end = 8.dp),
            contentDescription = null,
            colorFilter = ColorFilter.tint(cl),
        )
        // The weight keeps a long station name within the row, where it is cut to one line with an
        // ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = state.header.stations.stations[index],
            color = cl,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = SolvatecTheme.typography.h6
        )
    }
}
