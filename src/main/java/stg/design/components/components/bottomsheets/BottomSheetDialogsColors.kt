package stg.design.components.components.bottomsheets

import androidx.compose.ui.graphics.Color

/**
 * Colors of a bottom sheet dialog: the sheet, its content, the drag handle and the scrim behind it.
 */
data class BottomSheetDialogsColors(
    val containerColor: Color,
    val contentColor: Color,
    val handleColor: Color,
    val scrimColor: Color,
)
