/*
 * Provides a two-column scroll picker whose columns repeat their labels endlessly, plus previews
 * that show it as a clock, a month-and-year chooser and a modal. Picker keeps one selected index
 * per column and lets each Slider update it while scrolling. It reports both indices through
 * onTimeChanged only when a column stops. Slider maps positions in a list of Int.MAX_VALUE items
 * onto the labels with a modulo, starting near the middle so either direction has room to scroll.
 */
package stg.design.components.components.time

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import java.text.DateFormatSymbols
import java.time.Year
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import stg.design.components.layouts.VerticalSwipePicker
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Pairs an hour value with a minute value. Picker uses it both for the two label lists and for the
 * two selected indices, and the month/year preview puts months in hour and years in minute.
 */
internal data class Time<T>(
    val hour: T,
    val minute: T,
)

@Composable
@Preview(locale = "ru")
private fun ModalPreview() = SolvatecTheme {
    SolvatecTime.Modal(
        title = "Время",
        description = "Описание",
        positiveText = "Готово",
        hour = 12,
        minute = 0,
        onDismissRequest = {},
        onPositiveClick = { _, _ -> },
    )
}

@Composable
@Preview(locale = "ru")
private fun PickerPreview() = SolvatecTheme {
    // Initial values are indices, not labels: Time(0, 0) shows "7" and "0", the first of the 17
    // hour labels and the 12 minute labels.
    Picker(
        Time((7..23).toList().map(Int::toString), (0..55 step 5).toList().map(Int::toString)),
        Time(0, 0)
    ) {}
}

@Composable
@Preview
private fun SliderPreview() = SolvatecTheme {
    Slider(0, (0..10).toList().map(Int::toString), TextAlign.End, onSelectedIndexChange = {}, onScrollingStopped = {})
}

@Composable
@Preview(locale = "ru")
private fun ModalDatePreview() = SolvatecTheme {
    SolvatecTime.ModalDate(
        title = "Дата",
        initialDate = LocalDate(2024, 6, 1),
        minDate = LocalDate(2024, 1, 1),
        maxDate = LocalDate(2025, 12, 31),
        onDateSelected = {},
        onDismissRequest = {},
    )
}

@Composable
@Preview(locale = "ru")
private fun DatePickerPreview() = SolvatecTheme {
    Picker(
        Time(DateFormatSymbols(Locale("ru")).months.toList(), (2021..Year.now().value).toList().map(Int::toString)),
        Time(11, 13),
        onTimeChanged = {},
    )
}

@Composable
internal fun Picker(
    items: Time<List<String>>,
    initial: Time<Int>,
    userScrollEnabled: Boolean = true,
    stopScrolling: Boolean = false,
    onScrollingChanged: (Boolean) -> Unit = {},
    onTimeChanged: (Time<Int>) -> Unit,
) {
    // These are remembered without a key, so initial only counts on first composition. The sliders
    // write them on every index change, and both stop callbacks read both of them.
    val hourSelectedIndex = remember { mutableIntStateOf(initial.hour) }
    val minuteSelectedIndex = remember { mutableIntStateOf(initial.minute) }
    Box(contentAlignment = Alignment.Center) {
        // The 40 dp band is centered behind both columns as the selection highlight.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .height(40.dp)
                .fillMaxWidth()
                .background(
                    color = DesignSystemTheme.colors.surface.light,
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius6),
                )
        )

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Each column's stop callback sends both indices, so the reported Time combines the
            // newest hour and minute whichever column moved.
            Slider(
                selectedIndex = hourSelectedIndex.intValue,
                values = items.hour,
                textAlign = TextAlign.End,
                onSelectedIndexChange = { hourSelectedIndex.intValue = it },
                modifier = Modifier.weight(0.5f),
                stopScrolling = stopScrolling,
                onScrollingStarted = { onScrollingChanged(true) },
                onScrollingStopped = {
                    onTimeChanged(Time(hour = hourSelectedIndex.intValue, minute = minuteSelectedIndex.intValue))
                    onScrollingChanged(false)
                }
            )
            Text(
                text = ":",
                modifier = Modifier.width(64.dp),
                color = DesignSystemTheme.colors.text.highestContrast,
                textAlign = TextAlign.Center,
                style = DesignSystemTheme.typography.bodyXL,
            )
            Slider(
                selectedIndex = minuteSelectedIndex.intValue,
                values = items.minute,
                textAlign = TextAlign.Start,
                onSelectedIndexChange = { minuteSelectedIndex.intValue = it },
                modifier = Modifier.weight(0.5f),
                userScrollEnabled = userScrollEnabled,
                stopScrolling = stopScrolling,
                onScrollingStarted = { onScrollingChanged(true) },
                onScrollingStopped = {
                    onTimeChanged(Time(hour = hourSelectedIndex.intValue, minute = minuteSelectedIndex.intValue))
                    onScrollingChanged(false)
                }
            )
        }
    }
}

/**
 * Wraps an item position onto the labels, for example position 14 over 12 labels gives 2. An empty
 * list makes this modulo, and the one in initialIndex, throw.
 */
private fun List<String>.cyclicIndex(i: Int) = i % size

/**
 * With 12 values, Int.MAX_VALUE / 2 is 1073741823 and its remainder by 12 is 3, so the base is
 * 1073741820, a multiple of 12. A selectedIndex of 0 then gives initialIndex 1073741819, which
 * wraps to label 11, one row above label 0.
 */
@Composable
internal fun Slider(
    selectedIndex: Int,
    values: List<String>,
    textAlign: TextAlign,
    modifier: Modifier = Modifier,
    userScrollEnabled: Boolean = true,
    stopScrolling: Boolean = false,
    onSelectedIndexChange: (Int) -> Unit,
    onScrollingStarted: () -> Unit = {},
    onScrollingStopped: () -> Unit,
) {
    // Start near the middle of the virtually endless list, one item above the selected one
    val initialIndex = (Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2 % values.size) + selectedIndex - 1)
    val coroutineScope = rememberCoroutineScope()

    // Keyed on values, so a new label list rebuilds the position from initialIndex. A new
    // selectedIndex with the same list leaves the scroll where it is, and the Saver keeps the
    // position across recreation.
    val state = rememberSaveable(values, saver = LazyListState.Saver) {
        LazyListState(initialIndex)
    }

    // The + 1 here undoes the - 1 in initialIndex, so position initialIndex maps back to
    // selectedIndex.
    VerticalSwipePicker(
        itemHeight = 56.dp,
        modifier = modifier,
        state = state,
        userScrollEnabled = userScrollEnabled,
        stopScrolling = stopScrolling,
        visibleItemCount = 3,
        onSelectedIndexChange = { index -> onSelectedIndexChange(values.cyclicIndex(index + 1)) },
        onScrollingStarted = onScrollingStarted,
        onScrollingStopped = onScrollingStopped,
    ) {
        items(Int.MAX_VALUE, key = { it }) { index ->
            val currentIndex = values.cyclicIndex(index)
            // Every repeat of the selected label is highlighted, since the check compares wrapped
            // indices.
            val currentIsSelected = currentIndex == selectedIndex
            Box(
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .clickable {
                        // Clicks do nothing while scrolling is off. The index is reported before
                        // the scroll so that onScrollingStopped, which in Picker reads the stored
                        // indices, sees the clicked value. Scrolling to index - 1 leaves the
                        // clicked row one below the top.
                        if (userScrollEnabled) coroutineScope.launch {
                            onSelectedIndexChange(currentIndex)
                            state.animateScrollToItem(index - 1)
                            onScrollingStopped()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // With scrolling turned off, only the selected label is drawn and the other rows
                // stay blank.
                if (userScrollEnabled || currentIsSelected) {
                    Text(
                        text = values[currentIndex],
                        color = if (currentIsSelected) {
                            DesignSystemTheme.colors.text.highestContrast
                        } else {
                            DesignSystemTheme.colors.text.lowestContrast
                        },
                        textAlign = textAlign,
                        style = DesignSystemTheme.typography.bodyXL,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
