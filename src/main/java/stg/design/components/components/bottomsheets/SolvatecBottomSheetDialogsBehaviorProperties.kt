/*
 * Supplies three preset behavior configurations for bottom sheet dialogs, each built fresh inside
 * composition and differing only in whether the sheet starts fullscreen and whether its max height
 * is fixed.
 */
package stg.design.components.components.bottomsheets

import androidx.compose.runtime.Composable

object SolvatecBottomSheetDialogsBehaviorProperties {

    /**
     * Starts expanded and fullscreen; maxHeightRatio is 1 / 2f, a float division giving 0.5,
     * whereas 1 / 2 would be integer zero. The bare 0 is passed by position, so it must stay the
     * sixth argument.
     */
    @Composable
    fun modal() = BottomSheetDialogsBehaviorProperties(
        defaultState = BottomSheetDialogsBehaviorProperties.State.Expanded,
        minWidth = BottomSheetDialogsBehaviorProperties.Size.notSet,
        maxWidth = BottomSheetDialogsBehaviorProperties.Size.notSet,
        defaultFullscreen = true,
        0,
        maxHeightRatio = 1 / 2f,
        fixedMaxHeight = true,
        peekHeight = BottomSheetDialogsBehaviorProperties.PeekHeight.auto,
        hasTopBackBtn = true,
        hasTopCloseIcon = false,
        titleWithoutComponents = false,
    )

    /**
     * Same as modal, except it does not start fullscreen.
     */
    @Composable
    fun modalSelect() = BottomSheetDialogsBehaviorProperties(
        defaultState = BottomSheetDialogsBehaviorProperties.State.Expanded,
        minWidth = BottomSheetDialogsBehaviorProperties.Size.notSet,
        maxWidth = BottomSheetDialogsBehaviorProperties.Size.notSet,
        defaultFullscreen = false,
        0,
        maxHeightRatio = 1 / 2f,
        fixedMaxHeight = true,
        peekHeight = BottomSheetDialogsBehaviorProperties.PeekHeight.auto,
        hasTopBackBtn = true,
        hasTopCloseIcon = false,
        titleWithoutComponents = false,
    )

    /**
     * Like modalSelect, but with fixedMaxHeight set to false.
     */
    @Composable
    fun sheet() = BottomSheetDialogsBehaviorProperties(
        defaultState = BottomSheetDialogsBehaviorProperties.State.Expanded,
        minWidth = BottomSheetDialogsBehaviorProperties.Size.notSet,
        maxWidth = BottomSheetDialogsBehaviorProperties.Size.notSet,
        defaultFullscreen = false,
        0,
        maxHeightRatio = 1 / 2f,
        fixedMaxHeight = false,
        peekHeight = BottomSheetDialogsBehaviorProperties.PeekHeight.auto,
        hasTopBackBtn = true,
        hasTopCloseIcon = false,
        titleWithoutComponents = false,
    )
}
