/*
 * Holds the sizing and opening settings of a bottom sheet dialog. Two value classes wrap Dp, each
 * with a named unspecified default.
 */
package stg.design.components.components.bottomsheets

import androidx.compose.ui.unit.Dp

/**
 * How a bottom sheet dialog opens and how large it may grow. With defaultFullscreen or without
 * fixedMaxHeight the sheet may take the whole screen height; otherwise it is capped at
 * maxHeightRatio of it.
 */
data class BottomSheetDialogsBehaviorProperties(
    val defaultState: State,
    val minWidth: Size,
    val maxWidth: Size,
    val defaultFullscreen: Boolean,
    val expandedOffset: Int,
    val maxHeightRatio: Float,
    val fixedMaxHeight: Boolean,
    val peekHeight: PeekHeight,
    val hasTopBackBtn: Boolean,
    val hasTopCloseIcon: Boolean,
    val titleWithoutComponents: Boolean,
) {
    /**
     * Expanded is the only state. BottomSheetDialogImpl compares defaultState with it to skip the
     * half-open stop.
     */
    enum class State { Expanded }

    @JvmInline
    value class Size(val value: Dp) {
        companion object {
            /**
             * Holds Dp.Unspecified. BottomSheetDialogImpl passes this as it stands into minWidth
             * and sheetMaxWidth.
             */
            val notSet = Size(Dp.Unspecified)
        }
    }

    @JvmInline
    value class PeekHeight(val value: Dp) {
        companion object {
            /**
             * Holds Dp.Unspecified.
             */
            val auto = PeekHeight(Dp.Unspecified)
        }
    }
}
