/*
 * Draws one tappable row of a station list for the entry at a given index in the header's station
 * list, showing an icon and the station name. The row's colour depends on whether its index
 * matches the header's initial station index. Tapping the row passes the caller's coroutine scope,
 * keyboard controller and close callback to a helper, then reports the chosen name through a
 * callback, then resets the text held in a caller-owned MutableState. The row keeps no state of
 * its own: the station data, the highlight index and the text all come from the caller.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState
import kotlinx.datetime.LocalDateTime
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.Spacer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Event
import com.solvatec.core.design_system.common.primary
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.modal.SolvatecModal
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.feature.train_list.internal.feature.OperationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import com.solvatec.core.design_system.common.body2
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.common.icons
import androidx.compose.ui.text.TextStyle
import com.solvatec.core.design_system.components.SolvatecProgressIndicator

/**
 * Renders the station at position index; index must be a valid position in
 * state.header.stations.stations, because both the label and the click handler look it up by that
 * position.
 */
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

    // Picks one colour for both the icon and the label. For example, if initialStationIndex.value
    // is 2, the row with index 2 uses the theme's secondary colour and every other row uses the
    // primary text colour. Reading the state's value here lets the highlight follow later changes
    // to the initial index.
    val cl =
        if (state.header.initialStationIndex.value == index) SolvatecTheme.colors.secondary else SolvatecTheme.colors.text.primary
    // The row has a fixed height of 48 dp, fills the width and is padded 16 dp on each side. Its
    // content is aligned to the start and centred vertically, so the icon and label line up from
    // row to row.
    Row(
        modifier = Modifier
            .clickable {
                // The helper runs first and gets the caller's scope, controller and onClose, so
                // the same keyboard controller and close callback are reused for every row.
                hideKeyboardAndClose(scope, controller, onClose)
                // Reads the name again at click time rather than capturing it earlier, so the
                // caller gets whatever string is at this index when the row is tapped.
                onSelectStation(state.header.stations.stations[index])
                // Sets the caller-owned text state to an empty string after the selection has been
                // reported. Any other composable that reads the same MutableState sees the cleared
                // value.
                setStationsContentText(textValue, "")
            }
            .height(48.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint is applied through a ColorFilter, so the icon follows the highlight colour
        // chosen above whatever colours the drawable defines. A null content description makes
        // accessibility services skip the icon, leaving the label to describe the row.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.booking),
            modifier = Modifier.padding(end = 8.dp),
            contentDescription = null,
            colorFilter = ColorFilter.tint(cl),
        )
        // Weight 1f gives the label all the width left after the icon. One line with an ellipsis
        // keeps long station names from growing past the fixed 48 dp row height.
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
