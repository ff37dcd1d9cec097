/*
 * Renders CalendarFull over a two-month range with no check-in date. It fires the click semantics
 * action of one day's node, the way an accessibility service acts, and checks that onSelectDate
 * got that day.
 */
package com.solvatec.core.design_system.components

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.solvatec.core.design_system.SolvatecTheme
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A screen reader picks a day through the day's click action, as a tap does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarFullTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `a screen reader selects a day of the calendar`() {
        // Stays null unless a selection reaches the callback.
        var selected: LocalDateTime? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            SolvatecTheme {
                // onSelectDate gets a pair, and only its first element is kept; the check below
                // compares only its date part, not the time.
                CalendarFull(
                    minDate = LocalDateTime(2030, 1, 1, 0, 0),
                    maxDate = LocalDateTime(2030, 2, 28, 0, 0),
                    checkInDate = null,
                    onSelectDate = { selected = it.first },
                    onBackPressed = {},
                )
            }
        }

        // The day is found by its text label and clicked through SemanticsActions.OnClick rather
        // than a touch, so the test fails if the day's click handler is not exposed to
        // accessibility.
        compose.onNodeWithText("January 15 2030").performSemanticsAction(SemanticsActions.OnClick)

        assertEquals(LocalDate(2030, 1, 15), selected?.date)
    }
}
