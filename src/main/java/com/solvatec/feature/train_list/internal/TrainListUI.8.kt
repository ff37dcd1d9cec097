package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.card
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState

// Card of one train: title with the travel policy mark and info button,
// stations, times, days and the list of its cars.
@Composable
fun TrainCart(
    modifier: Modifier,
    trainView: ListViewState.Train,
    onInformationShow: () -> Unit,
    onTrainFilter: (Int) -> Unit,
) {
    Column {
        // The caller's modifier and the card background apply only to this upper block. The car
        // list below is outside it.
        Column(
            modifier.background(SolvatecTheme.colors.card)
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weights 7:1 give the title and policy mark seven eighths of the row and the info
                // button one eighth.
                Row(
                    modifier = Modifier.weight(7f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = trainView.trainTitle,
                        style = SolvatecTheme.typography.h5,
                        color = SolvatecTheme.colors.text.primary,
                    )

                    // The travel policy mark appears only when the train is flagged.
                    if (trainView.travelPolicy) {
                        Spacer(8.dp)
                        Icon(
                            painter = painterResource(id = R.drawable.attention_travel_policy_02),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.accent
                        )
                    }
                }
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Tapping the info icon hands control to the caller, which decides what
                    // information to show.
                    Icon(
                        painter = painterResource(id = R.drawable.dialog_info_1),
                        contentDescription = null,
                        modifier = Modifier.clickable { onInformationShow() },
                        tint = SolvatecTheme.colors.icons,
                    )
                }
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.tertiary
            )

            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {

                // Texts are drawn only once onTextLayout has settled their final text and style.
                val textStyleState =
                    remember {
                        // Holds the font shared by both station names. The name checks in
                        // onTextLayout may shrink it step by step, and it is kept across
                        // recompositions so a shrink is not undone.
                        mutableStateOf(SolvatecTheme.typography.body2)
                    }
                // Both station texts start empty and their flags start false. The first
                // onTextLayout call fills them in, and drawing waits for the flag.
                val textWidthStationFromState = remember { mutableStateOf("") }
                val textWidthStationToState = remember { mutableStateOf("") }
                val wrapContentWidthStationFromState = remember { mutableStateOf(false) }
                val wrapContentWidthStationToState = remember { mutableStateOf(false) }

                Row(
                    modifier = Modifier.padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Equal weights split the row in half between departure and arrival stations.
                    Row(modifier = Modifier.weight(1f)) {
                        Text(
                            text = textWidthStationFromState.readFromText(),
                            modifier = Modifier
                                .drawWithContent {
                                    // Nothing is drawn until the flag is set, so the first layout
                                    // of the empty placeholder text never shows on screen.
                                    val isMultiline = wrapContentWidthStationFromState.readFromFlag()
                                    if (isMultiline) drawContent()
                                },
                            color = SolvatecTheme.colors.text.secondary,
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult: TextLayoutResult ->
                                textLayoutResult.run {
                                    // The first layout measures the empty placeholder, which is
                                    // one line, so it takes the last branch and puts the real name
                                    // and the draw flag in place. Later layouts measure the real
                                    // name. A name that wraps and has a space is kept as it is and
                                    // may break at the space.
                                    if (lineCount > 1 && trainView.stationFrom.contains(' ')) {
                                        textWidthStationFromState.writeFromText(trainView.stationFrom)
                                        wrapContentWidthStationFromState.writeFromFlag(true)
                                    } else if (lineCount > 1 && trainView.stationFrom.contains('-')) {
                                        textWidthStationFromState.writeFromText(
                                            trainView.stationFrom.substringBefore('-') + "-" + "\n" + trainView.stationFrom.substringAfter(
                                                '-'
                                            )
                                        )
                                        wrapContentWidthStationFromState.writeFromFlag(true)
                                    } else if (lineCount > 1) {
                                        // The style is shared with the arrival station, so
                                        // shrinking it for one name shrinks both and keeps them
                                        // the same size.
                                        textStyleState.writeTextStyle(
                                            textStyleState.readTextStyle().copy(
                                                fontSize = textStyleState.readTextStyle().fontSize * 0.9
                                            )
                                        )
                                    } else {
                                        textWidthStationFromState.writeFromText(trainView.stationFrom)
                                        wrapContentWidthStationFromState.writeFromFlag(true)
                                    }
                                }
                            },
                            style = textStyleState.readTextStyle(),
                        )
                    }

                    Spacer(2.dp)

                    // End arrangement keeps the arrival station against the right edge of its
                    // half.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = textWidthStationToState.readToText(),
                            modifier = Modifier.drawWithContent {
                                val isMultiline = wrapContentWidthStationToState.readToFlag()
                                if (isMultiline) drawContent()
                            },
                            color = SolvatecTheme.colors.text.secondary,
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult: TextLayoutResult ->
                                textLayoutResult.run {
                                    // Same rules as the departure station: keep the text if it can
                                    // break at a space, break after the first hyphen, otherwise
                                    // shrink the shared font.
                                    if (lineCount > 1 && trainView.stationTo.contains(' ')) {
                                        textWidthStationToState.writeToText(trainView.stationTo)
                                        wrapContentWidthStationToState.writeToFlag(true)
                                    } else if (lineCount > 1 && trainView.stationTo.contains('-')) {
                                        // Only the first hyphen gets a break. Anything after it
                                        // stays on the second line unchanged.
                                        textWidthStationToState.writeToText(
                                            trainView.stationTo.substringBefore('-') + "-" + "\n" + trainView.stationTo.substringAfter(
                                                '-'
                                            )
                                        )
                                        wrapContentWidthStationToState.writeToFlag(true)
                                    } else if (lineCount > 1) {
                                        textStyleState.writeTextStyle(
                                            textStyleState.readTextStyle().copy(
                                                fontSize = textStyleState.readTextStyle().fontSize * 0.9
                                            )
                                        )
                                    } else {
                                        textWidthStationToState.writeToText(trainView.stationTo)
                                        wrapContentWidthStationToState.writeToFlag(true)
                                    }
                                }
                            },
                            style = textStyleState.readTextStyle(),
                        )
                    }
                }

                val textStyleTimeState =
                    remember {
                        // Holds the font shared by departure and arrival times, so both are shown
                        // at the same size after any shrink.
                        mutableStateOf(SolvatecTheme.typography.h2)
                    }

                // A single flag controls both departure and arrival times, so the two times become
                // visible together. Either text's single-line layout sets it.
                val wrapContentWidthTimeState = remember { mutableStateOf(false) }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weights 2:4:2 give each time a quarter of the row and the travel time block
                    // half.
                    Row(modifier = Modifier.weight(2f)) {
                        Text(
                            text = trainView.departureTimeLocal,
                            modifier = Modifier.drawWithContent {
                                val isMultiline = wrapContentWidthTimeState.readDepartureFlag()
                                if (isMultiline) drawContent()
                            },
                            color = SolvatecTheme.colors.text.primary,
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult: TextLayoutResult ->
                                textLayoutResult.run {
                                    // Any wrap in a time shrinks both times to 90% of their font,
                                    // and layout runs again. A time that fits on one line turns
                                    // drawing on.
                                    if (lineCount > 1) {
                                        textStyleTimeState.writeTextStyle(
                                            textStyleTimeState.readTextStyle().copy(
                                                fontSize = textStyleTimeState.readTextStyle().fontSize * 0.9
                                            )
                                        )
                                    } else {
                                        wrapContentWidthTimeState.writeDepartureFlag(true)
                                    }
                                }
                            },
                            style = textStyleTimeState.readTextStyle(),
                        )
                    }

                    Row(
                        modifier = Modifier.weight(4f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A non-filling weight lets the line take only the space left beside the
                        // travel time, and the two lines split it evenly.
                        Row(
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .fillMaxWidth()
                        ) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .padding(horizontal = 6.dp),
                                color = SolvatecTheme.colors.tertiary
                            )
                        }

                        Row(horizontalArrangement = Arrangement.Center) {
                            Text(
                                text = trainView.travelTime,
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.h6,
                            )
                        }

                        // Mirrors the left line so the travel time stays centred between them.
                        Row(
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .fillMaxWidth()
                        ) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .padding(horizontal = 6.dp),
                                color = SolvatecTheme.colors.tertiary
                            )
                        }
                    }

                    Row(
                        modifier = Modifier.weight(2f),
                        horizontalArrangement = Arrangement.End
                    ) {

                        Text(
                            text = trainView.arrivalTimeLocal,
                            color = SolvatecTheme.colors.text.primary,
                            textAlign = TextAlign.End,
                            modifier = Modifier
                                .fillMaxWidth()
                                .drawWithContent {
                                    // This reads the same flag the departure time writes, on
                                    // purpose. The arrival time is hidden until one of the two
                                    // times has laid out on a single line.
                                    val isMultiline = wrapContentWidthTimeState.readDepartureFlag()
                                    if (isMultiline) drawContent()
                                },
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult: TextLayoutResult ->
                                textLayoutResult.run {
                                    // Same shrink rule as the departure time. Writing the shared
                                    // style lays out both times again.
                                    if (lineCount > 1) {
                                        textStyleTimeState.writeTextStyle(
                                            textStyleTimeState.readTextStyle().copy(
                                                fontSize = textStyleTimeState.readTextStyle().fontSize * 0.9
                                            )
                                        )
                                    } else {
                                        wrapContentWidthTimeState.writeDepartureFlag(true)
                                    }
                                }
                            },
                            style = textStyleTimeState.readTextStyle(),
                        )
                    }
                }

                Row(
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        Text(
                            text = trainView.departureDayLocal,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.body,
                        )
                    }
                    // Filling the remaining width pushes the arrival day to the right edge.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        Text(
                            text = trainView.arrivalDayLocal,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.body,
                        )
                    }
                }
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.tertiary
            )
        }

        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // The size is read once so the last-index check does not repeat the lookup for every
            // car.
            val carsSize = trainView.cars.size
            trainView.cars.forEachIndexed { index, car ->
                CarView(onTrainFilter = onTrainFilter, car = car)
                // Dividers go only between cars, never after the last one. An empty car list draws
                // nothing here.
                if (index < carsSize - 1) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = SolvatecTheme.colors.tertiary
                    )
                }
            }
        }
    }
}

@Composable
private fun CarView(
    onTrainFilter: (Int) -> Unit,
    car: ListViewState.Train.Car,
) {
    // Whether the included-service text is expanded. It starts collapsed at three lines.
    var expandService by remember { mutableStateOf(false) }
    // Holds the line count from the last layout of the service text, not a limit passed to Text.
    var maxLines by remember { mutableStateOf(1) }
    Column(
        modifier = Modifier.padding(bottom = 8.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The service class chip is shown only when a class is present. Tapping it passes the
            // car's numeric class to the filter callback.
            car.serviceClass?.let {
                Row {
                    Box(
                        modifier = Modifier
                            .background(
                                color = SolvatecTheme.colors.background,
                                shape = RoundedCornerShape(CornerSize(18.dp))
                            )
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                            .clickable { onTrainFilter(car.serviceClassInt) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = it,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            Row(
                horizontalArrangement = Arrangement.End,
            ) {
                car.carBrand?.let {
                    Text(
                        text = it,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6,
                    )
                }

                car.carName?.let {
                    Text(
                        text = it,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6,
                    )
                }
            }
        }

        Column {
            // The service text is shown only when present. It collapses to three lines with an
            // ellipsis unless expanded.
            if (car.serviceIncluded != null) {
                Text(
                    text = car.serviceIncluded,
                    color = SolvatecTheme.colors.secondary,
                    style = SolvatecTheme.typography.body2,
                    maxLines = if (expandService) Int.MAX_VALUE else 3,
                    overflow = TextOverflow.Ellipsis,
                    onTextLayout = {
                        maxLines = it.lineCount
                    },
                    modifier = Modifier
                        .then(
                            if (maxLines > 3) Modifier.clickable {
                                expandService = !expandService
                            } else Modifier
                        )
                )
            }

            // The find-places message is shown only when present, followed by the reservation
            // icon.
            if (car.findPlacesMessage != null) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = car.findPlacesMessage,
                        color = SolvatecTheme.colors.secondary,
                        style = SolvatecTheme.typography.body2,
                    )

                    Spacer(modifier = Modifier.width(7.dp))

                    Icon(
                        painter = painterResource(id = R.drawable.place_reservation),
                        contentDescription = null,
                    )
                }
            }
        }
    }
}

@Composable
private fun TrainCartInformation(openDialog: MutableState<Boolean>, train: ListViewState.Train?) {
    // The dialog shows only while the flag is true and a train is given. Dismissing it or tapping
    // Close sets the flag back to false.
    if (openDialog.value && train != null) {
        AlertDialog(
            onDismissRequest = { openDialog.value = false },
            text = {
                Column {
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

                    train.trainInformation.operatingCompany?.let {
                        Text(
                            textAlign = TextAlign.Center,
                            text = it,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.secondary,
                        )
                    }

                    // An empty schedule shows the no-stops message instead of the three columns.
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
                        Row {

                            // A single style is shared by every departure and arrival time in the
                            // schedule. A wrap in any one of them shrinks all of them, and the
                            // stop names too.
                            val textStyle =
                                remember { mutableStateOf(SolvatecTheme.typography.h6) }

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
                                                    // Each wrap shrinks the shared font to 90% and lays
                                                    // out again, until that time fits on one line.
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

                            Column(Modifier.weight(1f)) {
                                // Holds the height of a laid-out location text in whole dp. It is
                                // 0 until the first onSizeChanged call, so the vertical line
                                // starts with zero height.
                                val locationsTextHeigh = remember { mutableStateOf(0) }
                                val scheduleHeight by remember {
                                    derivedStateOf {
                                        // Total line height is the stop count times one location's
                                        // height. For example, 4 stops at 20dp each give 80dp. The
                                        // 24dp spacers between locations are not counted.
                                        train.trainInformation.schedule.size * locationsTextHeigh.readHeightIntegerState()
                                    }
                                }
                                val density = LocalDensity.current
                                train.trainInformation.schedule.forEachIndexed { index, scheduleItem ->
                                    Text(
                                        modifier = Modifier
                                            .onSizeChanged {
                                                // Each location overwrites the same value, so the
                                                // height of whichever was measured last is used for
                                                // every stop. The pixel height is converted to dp
                                                // and truncated: 52px at density 2.625 is 19.8dp,
                                                // stored as 19.
                                                locationsTextHeigh.writeHeightIntegerState(density.run { it.height.toDp().value.toInt() })
                                            },
                                        text = scheduleItem.location,
                                        textAlign = TextAlign.Center,
                                        overflow = TextOverflow.Ellipsis,
                                        style = textStyle.readTextStyle(),
                                        color = SolvatecTheme.colors.text.primary,
                                    )
                                    // Spacers go only between locations, not after the last one.
                                    if (index < train.trainInformation.schedule.size - 1) Spacer(
                                        modifier = Modifier.height(
                                            24.dp
                                        )
                                    )
                                }
                                // The vertical line block takes the computed schedule height, so
                                // it stays empty until a location has been measured.
                                Box(
                                    contentAlignment = Alignment.Center,
                                    modifier = Modifier
                                        .padding(horizontal = 4.dp)
                                        .height(scheduleHeight.dp)
                                ) {
                                    Divider(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(scheduleHeight.dp)
                                            .padding(horizontal = 7.dp),
                                        color = SolvatecTheme.colors.tertiary
                                    )
                                }
                            }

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
                                                // Same shrink rule as the departure times, applied
                                                // to the shared style.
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
                    CustomButtonSmall(
                        onClick = { openDialog.value = false },
                        text = getString(R.string.common_close)
                    )
                }
            },
        )
    }
}
