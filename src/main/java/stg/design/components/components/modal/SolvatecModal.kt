/*
 * Builds date-picking bottom sheets from a CalendarState, a title and an optional subtitle, with a
 * calendar that fills whatever height is left. Each entry point reads the state's current
 * selection once per composition and passes that value to every caller lambda. The two button
 * variants render an optional outline button and a primary button. The slot variant lets the
 * caller draw the bottom area instead. Dismissal is always routed through onDismissRequest to the
 * bottom-sheet host.
 */
package stg.design.components.components.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.SolvatecCalendar
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * Stateless holder object, so call sites read as SolvatecModal.Calendar or
 * SolvatecModal.BottomSheetCalendar.
 */
object SolvatecModal {

    /**
     * Button variant hosted in ModalSelect. onNegativeClick defaults to a lambda remembered on
     * onDismissRequest, so a cancel button closes the sheet unless the caller overrides it. The
     * default lambda stays stable across recompositions until onDismissRequest changes.
     */
    @Composable
    fun <T : CalendarState.Selected> Calendar(
        title: String,
        calendarState: CalendarState<T>,
        subTitle: String? = null,
        positiveText: @Composable (selected: T) -> String,
        positiveEnabled: (selected: T) -> Boolean,
        onPositiveClick: (selected: T) -> Unit,
        onDismissRequest: () -> Unit,
        negativeText: (@Composable (selected: T) -> String)? = null,
        onNegativeClick: () -> Unit = remember(onDismissRequest) { { onDismissRequest() } },
    ) {
        // Reading the selection once means the positive text, the enabled flag and the click
        // handler all see the same T in a given composition, so the label can never describe one
        // date while the click reports another.
        val selected = calendarState.selected
        // The title, subtitle, calendar and buttons are all drawn inside the sheet's content
        // lambda, and the sheet receives onDismissRequest directly.
        SolvatecBottomSheetDialogs.ModalSelect(
            onDismissRequest = onDismissRequest,
        ) {
            // The column takes the full sheet size so the calendar's weight(1f) can claim the
            // height left over after the fixed-height title, spacers and buttons.
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The title is limited to one line and ellipsized, so a long title never pushes
                // the calendar down.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = title,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.titleXS,
                )
                // The check is only for null, so an empty string still adds the 8 spacer and an
                // empty text line.
                if (subTitle != null) {
                    Spacer(DesignSystemTheme.spaces.space8)
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = subTitle,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }

                Spacer(DesignSystemTheme.spaces.space16)
                // Without weight(1f) the calendar would be measured at its own size and the button
                // row could end up off screen or float mid-sheet.
                SolvatecCalendar.Calendar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    state = calendarState,
                )
                Spacer(DesignSystemTheme.spaces.space4)
                // Both buttons carry weight(1f) and the row puts 16 between them. With a negative
                // button on a 360-wide row, each button gets (360 - 16) / 2 = 172. Without one,
                // the primary button takes all 360.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The outline button appears only when negativeText is given. Passing only
                    // onNegativeClick shows nothing.
                    if (negativeText != null) {
                        SolvatecButtons.Outline(
                            modifier = Modifier.weight(1f),
                            text = negativeText(selected),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = onNegativeClick,
                        )
                    }
                    // The click lambda is remembered on both onPositiveClick and selected. A new
                    // selection therefore yields a new lambda that captures it, and a stale date
                    // is never reported.
                    SolvatecButtons.Primary(
                        modifier = Modifier
                            .weight(1f),
                        text = positiveText(selected),
                        sizes = ButtonSizes.Primary.Large,
                        enabled = positiveEnabled(selected),
                        onClick = remember(onPositiveClick, selected) { { onPositiveClick(selected) } },
                    )
                }
            }
        }
    }

    /**
     * Slot variant with the same header and calendar layout. It draws no buttons, and bottom
     * receives the current selection to render whatever sits below the calendar.
     */
    @Composable
    fun <T : CalendarState.Selected> Calendar(
        title: String,
        calendarState: CalendarState<T>,
        subTitle: String? = null,
        onDismissRequest: () -> Unit,
        bottom: @Composable (T) -> Unit,
    ) {
        // This value is the one handed to bottom, read once per composition just as in the button
        // variant.
        val selected = calendarState.selected
        SolvatecBottomSheetDialogs.ModalSelect(
            onDismissRequest = onDismissRequest,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = title,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.titleXS,
                )
                if (subTitle != null) {
                    Spacer(DesignSystemTheme.spaces.space8)
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = subTitle,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }

                Spacer(DesignSystemTheme.spaces.space16)
                SolvatecCalendar.Calendar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    state = calendarState,
                )
                Spacer(DesignSystemTheme.spaces.space4)

                // The slot is called directly in the column with no weight, so it keeps its
                // natural height and the calendar absorbs the remaining space.
                bottom(selected)
            }
        }
    }

    /**
     * Variant shown through SolvatecBottomSheetDialogs.Modal instead of ModalSelect. The caller's
     * modifier is applied to the inner column, and isVibrationLastItem is passed through to the
     * calendar. The button rules match the first Calendar.
     */
    @Composable
    fun <T : CalendarState.Selected> BottomSheetCalendar(
        modifier: Modifier = Modifier,
        title: String,
        calendarState: CalendarState<T>,
        subTitle: String? = null,
        positiveText: @Composable (selected: T) -> String,
        positiveEnabled: (selected: T) -> Boolean,
        onPositiveClick: (selected: T) -> Unit,
        onDismissRequest: () -> Unit,
        isVibrationLastItem: Boolean = false,
        negativeText: (@Composable (selected: T) -> String)? = null,
        onNegativeClick: () -> Unit = remember(onDismissRequest) { { onDismissRequest() } },
    ) {
        // The same single read of the selection feeds the texts, the enabled check and the click
        // below.
        val selected = calendarState.selected
        SolvatecBottomSheetDialogs.Modal(
            onDismissRequest = onDismissRequest,
        ) {
            // The caller's modifier comes first in the chain and fillMaxSize is appended, so
            // padding or similar set by the caller applies around the full-size column.
            Column(
                modifier = modifier.fillMaxSize(),
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = title,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.titleXS,
                )
                if (subTitle != null) {
                    Spacer(DesignSystemTheme.spaces.space8)
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = subTitle,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }

                Spacer(DesignSystemTheme.spaces.space16)
                SolvatecCalendar.Calendar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    state = calendarState,
                    enabled = isVibrationLastItem
                )
                // The 4 gap before the buttons matches the other two variants, so the calendar
                // keeps the same bottom spacing in every one.
                Spacer(DesignSystemTheme.spaces.space4)
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
                    verticalAlignment = Alignment.Top,
                ) {
                    if (negativeText != null) {
                        SolvatecButtons.Outline(
                            modifier = Modifier.weight(1f),
                            text = negativeText(selected),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = onNegativeClick,
                        )
                    }
                    // As in the first variant, enabled is recomputed from the same selection on
                    // every recomposition, so the button turns on or off as soon as the caller's
                    // predicate result changes.
                    SolvatecButtons.Primary(
                        modifier = Modifier
                            .weight(1f),
                        text = positiveText(selected),
                        sizes = ButtonSizes.Primary.Large,
                        enabled = positiveEnabled(selected),
                        onClick = remember(onPositiveClick, selected) { { onPositiveClick(selected) } },
                    )
                }
            }
        }
    }
}
