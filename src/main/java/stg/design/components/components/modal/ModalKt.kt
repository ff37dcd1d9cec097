/*
 * Shows the calendar modal in two containers for tooling previews: a dialog under SolvatecTheme
 * and a bottom sheet under VacationTheme. Both get the same fixed text, a positive action that is
 * always enabled, empty callbacks and a new interval state from rememberCalendarIntervalState.
 */
package stg.design.components.components.modal

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import stg.design.components.components.calendar.rememberCalendarIntervalState
import stg.design.sw.theme.SolvatecTheme
import stg.design.vac.theme.VacationTheme

@Composable
private fun CalendarPreview() {
    SolvatecTheme {
        // Each text and enabled lambda ignores its single argument, so the labels and the enabled
        // state never change as the calendar selection changes.
        SolvatecModal.Calendar(
            title = "title",
            calendarState = rememberCalendarIntervalState(),
            subTitle = "SubTitle",
            positiveText = { _ -> "Positive" },
            negativeText = { _ -> "Negative" },
            positiveEnabled = { _ -> true },
            onPositiveClick = {},
            onNegativeClick = {},
            onDismissRequest = {},
        )
    }
}

/**
 * showBackground draws a background behind the composable in the preview pane.
 */
@Composable
@Preview(showBackground = true)
private fun BotoomSheetCalendarPreview() {
    VacationTheme {
        // The arguments match the dialog preview, so any visual difference comes from the
        // bottom-sheet container and the theme.
        SolvatecModal.BottomSheetCalendar(
            title = "title",
            calendarState = rememberCalendarIntervalState(),
            subTitle = "SubTitle",
            positiveText = { _ -> "Positive" },
            negativeText = { _ -> "Negative" },
            positiveEnabled = { _ -> true },
            onPositiveClick = {},
            onNegativeClick = {},
            onDismissRequest = {},
        )
    }
}
