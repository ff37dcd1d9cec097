/*
 * Renders a vertically scrolling calendar: a header above a lazy list of months, where each month
 * lays out day cells and tapping a day passes its date to the state's select. The list opens at
 * the state's selected month, and each fling snaps so that a month's start lines up with the top
 * of the list.
 */
@file:OptIn(ExperimentalSnapperApi::class)

package stg.design.components.components.calendar

import dev.chrisbanes.snapper.ExperimentalSnapperApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.SnapOffsets
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import stg.design.components.layouts.VibratingLazyColumn

object SolvatecCalendar {


    @Composable
    public fun Calendar(
        modifier: Modifier = Modifier,
        state: CalendarState<*> = rememberCalendarIntervalState(),
        enabled: Boolean = false
    ) {
        // The index is read only when the list state is first remembered, so later changes to
        // selectedMonthIndex do not scroll the list.
        val listState = rememberLazyListState(initialFirstVisibleItemIndex = state.selectedMonthIndex)
        val snapFlingBehavior = rememberSnapperFlingBehavior(
            lazyListState = listState,
            snapOffsetForItem = SnapOffsets.Start
        )
        // Passes scroll deltas to an enclosing Android View that supports nested scrolling.
        val scrollInterop = rememberNestedScrollInteropConnection()
        Column(
            modifier = modifier.fillMaxWidth().nestedScroll(scrollInterop),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            Header()
            // weight(1f) gives the list the height left in the Column after the Header.
            VibratingLazyColumn(
                Modifier.fillMaxWidth().weight(1f),
                listState,
                enabled,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                flingBehavior = snapFlingBehavior,
            ) {
                // Each month item is its own key, so the items must be distinct; a duplicate key
                // makes the lazy list throw.
                items(state.items, key = {
                    it
                }) {
                    CalendarMonth(it) { day ->
                        CalendarDay(day, onClick = {
                            state.select(day.date)
                        })
                    }
                }

            }

        }
    }
}
