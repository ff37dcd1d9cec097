/*
 * Shows a train's details and its stop schedule inside a modal AlertDialog that the caller opens
 * by setting a shared Boolean state to true. The dialog writes false back to that same state on
 * dismissal and from its close button, so visibility is owned jointly by caller and dialog. The
 * schedule is laid out as three equal-width columns that share one mutable text style, which
 * shrinks when a time no longer fits on one line. The middle column measures its own text height
 * to size a vertical divider.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.train_list.TrainListAnalytics
import com.solvatec.feature.train_list.internal.feature.ListExternalMsg
import com.solvatec.feature.train_list.internal.feature.ListViewState
import com.solvatec.feature.train_list.internal.feature.OperationStatus
import kotlinx.coroutines.launch
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subtitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.R
import stg.design.theme.DesignSystemScaffold
import androidx.compose.material.Scaffold
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.ui.res.painterResource
import com.solvatec.core.design_system.common.background
import androidx.compose.foundation.clickable
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.ui.draw.drawWithContent
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.button3
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.stroke
import kotlinx.datetime.LocalDateTime
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import com.solvatec.core.design_system.common.body2
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.saveable.rememberSaveable
import com.solvatec.core.design_system.common.h5
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.card
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.caption
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.common.body0
import com.solvatec.core.design_system.common.neutral
import com.solvatec.feature.train_list.internal.feature.OfRoute

/**
 * The caller keeps openDialog and reads it back to learn that the dialog closed. A null train
 * suppresses the dialog even when the flag is true, and the flag stays as it was.
 */
@Composable
private fun TrainCartInformation(openDialog: MutableState<Boolean>, train: ListViewState.Train?) {
    // Both conditions are checked on every recomposition, so flipping openDialog to false removes
    // the dialog at once.
    if (openDialog.value && train != null) {
        // Tapping outside or pressing back calls onDismissRequest. That sets the flag to false,
        // the same path the close button takes.
        AlertDialog(
            onDismissRequest = { openDialog.value = false },
            text = {
                Column {
                    // The train number comes first, and the name below it is centered.
                    Text(
                        train.trainInformation.trainNumber,
                        style = SolvatecTheme.typography.h6,
                        color = SolvatecTheme.colors.secondary,
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        textAlign = TextAlign.Center,
                        text = train.trainInformation.trainName,
                        style = SolvatecTheme.typography.h4,
                        color = SolvatecTheme.colors.text.primary,
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // The company line is left out entirely when operatingCompany is null, with no
                    // placeholder and no extra spacer.
                    train.trainInformation.operatingCompany?.let {
                        Text(
                            textAlign = TextAlign.Center,
                            text = it,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.secondary,
                        )
                    }

                    // An empty schedule replaces the whole three-column table with a single
                    // message under a smaller 8dp gap. A non-empty schedule gets a 16dp gap
                    // instead.
                    if (train.trainInformation.schedule.isEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            textAlign = TextAlign.Center,
                            text = getString(R.string.train_list_actual_schedule__no_stops),
                            style = SolvatecTheme.typography.h6,
                            color = SolvatecTheme.colors.secondary,
                        )
                    } else {
                        Spacer(modifier = Modifier.height(16.dp))
                        // Each of the three columns takes weight 1f, so each gets one third of the
                        // dialog's content width whatever its text length.
                        Row {

                            // The style is created once per composition of this Row and starts as
                            // h6. All texts in the three columns read it through readTextStyle, so
                            // any font-size reduction applies to every column together.
                            val textStyle =
                                remember { mutableStateOf(SolvatecTheme.typography.h6) }

                            // The left column shows, for each stop, the departure time and then
                            // "arrival - stop name", in the same order as the schedule list.
                            Column(Modifier.weight(1f)) {
                                train.trainInformation.schedule.forEach {
                                    Row {
                                        Text(
                                            text = it.departureTime,
                                            style = textStyle.readTextStyle(),
                                            color = SolvatecTheme.colors.secondary,
                                            textAlign = TextAlign.Start,
                                            overflow = TextOverflow.Clip,
                                            onTextLayout = { textLayoutResult ->
                                                textLayoutResult.run {
                                                    // A time that wraps past one line is treated as too
                                                    // large. writeTextStyle receives a copy of the style
                                                    // with fontSize times 0.9, compounding on each wrap.
                                                    // From a 20sp start that gives 18sp, then 16.2sp. If
                                                    // the write updates observed state, the texts are
                                                    // laid out again and the shrink repeats until no
                                                    // time wraps.
                                                    if (lineCount > 1) {
                                                        textStyle.writeTextStyle(
                                                            textStyle.readTextStyle().copy(
                                                                fontSize = textStyle.readTextStyle().fontSize * 0.9f
                                                            )
                                                        )
                                                    }
                                                }
                                            },
                                            modifier = Modifier.padding(end = 16.dp),
                                        )
                                        // The stop text may use up to two lines and ends with an
                                        // ellipsis. Its minimum height of 24dp keeps short rows
                                        // from collapsing below that.
                                        Text(
                                            text = "${it.arrivalTime} - ${it.stopName}",
                                            maxLines = 2,
                                            overflow = TextOverflow.Ellipsis,
                                            style = textStyle.readTextStyle(),
                                            color = SolvatecTheme.colors.text.primary,
                                            textAlign = TextAlign.Start,
                                            modifier = Modifier.heightIn(min = 24.dp)
                                        )
                                    }
                                }
                            }

                            // The middle column lists each schedule item's location, centered, and
                            // then draws a divider whose height is derived from the measured text
                            // height.
                            Column(Modifier.weight(1f)) {
                                // Holds one text height as whole dp. It starts at 0, so before the
                                // first measurement scheduleHeight is 0 and the divider box has no
                                // height.
                                val locationsTextHeigh = remember { mutableStateOf(0) }
                                // scheduleHeight is the schedule size multiplied by the stored
                                // single-text height. Four items with a stored 20 give 80, used
                                // below as 80.dp. The 24dp spacers between items are not part of
                                // this product.
                                val scheduleHeight by remember {
                                    derivedStateOf {
                                        train.trainInformation.schedule.size * locationsTextHeigh.readHeightIntegerState()
                                    }
                                }
                                // Density is read here because onSizeChanged reports pixels and
                                // the stored value must be in dp.
                                val density = LocalDensity.current
                                train.trainInformation.schedule.forEachIndexed { index, scheduleItem ->
                                    Text(
                                        modifier = Modifier
                                            .onSizeChanged {
                                                // Every location Text writes to the same state, so
                                                // the last size reported wins. The pixel height is
                                                // converted to Dp and truncated to Int. At density
                                                // 2.625, a 57px text becomes 21.7dp and is stored as
                                                // 21.
                                                locationsTextHeigh.writeHeightIntegerState(density.run { it.height.toDp().value.toInt() })
                                            },
                                        text = scheduleItem.location,
                                        textAlign = TextAlign.Center,
                                        overflow = TextOverflow.Ellipsis,
                                        style = textStyle.readTextStyle(),
                                        color = SolvatecTheme.colors.text.primary,
                                    )
                                    // Spacers go only between items, never after the last, so
                                    // three locations get two 24dp gaps.
                                    if (index < train.trainInformation.schedule.size - 1) Spacer(
                                        modifier = Modifier.height(
                                            24.dp
                                        )
                                    )
                                }
                                // The box follows the location texts in the Column, so the divider
                                // is drawn below them. Its height tracks scheduleHeight and
                                // changes each time a new text height is stored.
                                Box(
                                    contentAlignment = Alignment.Center,
                                    modifier = Modifier
                                        .padding(horizontal = 4.dp)
                                        .height(scheduleHeight.dp)
                                ) {
                                    // The Divider is given the full scheduleHeight as its own
                                    // height, with 7dp horizontal padding inside the 4dp box
                                    // padding, and fills the box width minus that padding.
                                    Divider(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(scheduleHeight.dp)
                                            .padding(horizontal = 7.dp),
                                        color = SolvatecTheme.colors.tertiary
                                    )
                                }
                            }

                            // The right column repeats each stop's arrival time aligned to the
                            // end. It uses the same shared style, so its rows scale together with
                            // the other columns.
                            Column(Modifier.weight(1f)) {
                                train.trainInformation.schedule.forEach {
                                    Text(
                                        text = it.arrivalTime,
                                        textAlign = TextAlign.End,
                                        overflow = TextOverflow.Clip,
                                        style = textStyle.readTextStyle(),
                                        color = SolvatecTheme.colors.secondary,
                                        onTextLayout = { textLayoutResult ->
                                            textLayoutResult.run {
                                                // This applies the same 0.9 shrink rule as the
                                                // departure times, so a wrapping arrival time also
                                                // reduces the font in all three columns.
                                                if (lineCount > 1) {
                                                    textStyle.writeTextStyle(
                                                        textStyle.readTextStyle().copy(
                                                            fontSize = textStyle.readTextStyle().fontSize * 0.9f
                                                        )
                                                    )
                                                }
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            },
            backgroundColor = SolvatecTheme.colors.card,
            contentColor = SolvatecTheme.colors.text.primary,
            buttons = {
                Row(horizontalArrangement = Arrangement.Center) {
                    // The only button closes the dialog by writing false to the shared flag, the
                    // same effect as dismissing it from outside.
                    CustomButtonSmall(
                        onClick = { openDialog.value = false },
                        text = getString(R.string.common_close)
                    )
                }
            },
        )
    }
}
