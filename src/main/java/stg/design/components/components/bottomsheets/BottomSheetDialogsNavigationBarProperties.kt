package stg.design.components.components.bottomsheets

import androidx.compose.ui.graphics.Color

/**
 * The system navigation bar while the dialog is shown. transform is applied to color where the
 * platform can't draw light icons (below API 26).
 */
data class BottomSheetDialogsNavigationBarProperties(
    val color: Color,
    val lightIcons: Boolean,
    val isContrastEnforced: Boolean,
    val transform: (Color) -> Color,
)
