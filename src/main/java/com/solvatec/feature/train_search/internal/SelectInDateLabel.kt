/*
 * Builds the label for a single-date calendar selection, showing the formatted date inside the
 * choose-date string once a date is complete, or the plain choose prompt otherwise.
 */
package com.solvatec.feature.train_search.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.calendar
import stg.design.components.components.calendar.CalendarState

/**
 * Any selection that is not Complete makes the when yield null, and the elvis then falls back to
 * the generic choose string.
 */
internal val SelectInDateLabel: @Composable (CalendarState.Selected.One) -> String = { selected ->
    when (selected) {
        is CalendarState.Selected.One.Complete ->
            DateReadable(selected.component1()).calendar()
                .let { stringResource(R.string.presentation_choose_date, it) }
        else -> null
    }
        ?: stringResource(R.string.presentation_choose)
}
