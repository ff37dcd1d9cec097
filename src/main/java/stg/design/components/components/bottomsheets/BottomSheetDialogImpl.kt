/*
 * Maps the design-system property objects onto a Material3 ModalBottomSheet. It sets the sheet's
 * open states and dismiss rules, the height cap derived from the screen height, colors, insets and
 * paddings. A side effect styles the navigation bar of the dialog window that hosts the sheet.
 */
package stg.design.components.components.bottomsheets

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

/**
 * The bottom sheet dialog behind every SolvatecBottomSheetDialogs preset. A tap outside or a drag
 * down hides it only where properties allow dismissing by an outside tap.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BottomSheetDialogImpl(
    onDismissRequest: () -> Unit,
    colors: BottomSheetDialogsColors,
    shape: Shape,
    values: PaddingValues,
    properties: BottomSheetDialogsProperties,
    navigationBarProperties: BottomSheetDialogsNavigationBarProperties,
    behaviorProperties: BottomSheetDialogsBehaviorProperties,
    navigationBarPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop.
    // confirmValueChange rejects every move to Hidden when dismissOnClickOutside is false, so both
    // a drag down and a scrim tap stop short of closing.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = behaviorProperties.defaultState == BottomSheetDialogsBehaviorProperties.State.Expanded,
        confirmValueChange = { value -> value != SheetValue.Hidden || properties.dismissOnClickOutside },
    )
    // The screen height in dp, read from the current configuration. It changes on rotation.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // For example, an 800dp screen with fixedMaxHeight, no defaultFullscreen and a ratio of 0.9
    // caps the sheet at 720dp.
    val maxHeight = if (behaviorProperties.defaultFullscreen || !behaviorProperties.fixedMaxHeight) screenHeight
    else screenHeight * behaviorProperties.maxHeightRatio

    // The alpha set below replaces any alpha scrimColor has. With enableEdgeToEdge the content
    // gets zero window insets, so any space for the system bars has to come from
    // navigationBarPadding.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        sheetMaxWidth = behaviorProperties.maxWidth.value,
        shape = shape,
        containerColor = colors.containerColor,
        contentColor = colors.contentColor,
        // The scrim is drawn at Material's 32% over the page behind the sheet.
        scrimColor = colors.scrimColor.copy(alpha = 0.32f),
        dragHandle = { BottomSheetDefaults.DragHandle(color = colors.handleColor) },
        contentWindowInsets = { if (properties.enableEdgeToEdge) WindowInsets(0) else BottomSheetDefaults.windowInsets },
        properties = ModalBottomSheetProperties(
            securePolicy = properties.securePolicy,
            shouldDismissOnBackPress = properties.dismissOnBackPress,
        ),
    ) {
        // This runs inside the sheet content, so LocalView resolves to a view in the sheet's
        // dialog window.
        NavigationBarEffect(navigationBarProperties)
        // navigationBarPadding is applied outside values, so the caller's padding sits inside the
        // navigation bar space.
        Box(
            modifier = Modifier
                .widthIn(min = behaviorProperties.minWidth.value)
                .heightIn(max = maxHeight)
                .padding(navigationBarPadding)
                .padding(values),
        ) {
            content()
        }
    }
}

/**
 * Sets the navigation bar color and icon appearance on the window of the dialog that hosts the
 * sheet.
 */
@Composable
private fun NavigationBarEffect(navigationBarProperties: BottomSheetDialogsNavigationBarProperties) {
    val view = LocalView.current
    // The window comes from the view itself or from its parent. Outside a dialog window the
    // function returns, and no side effect is registered.
    val window = ((view as? DialogWindowProvider) ?: (view.parent as? DialogWindowProvider))?.window ?: return
    // SideEffect runs after every successful composition, so the window is set again whenever the
    // properties change.
    SideEffect {
        // Light navigation bar icons appeared in API 26. Below that, transform adjusts the bar
        // color instead.
        val color = if (navigationBarProperties.lightIcons && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            navigationBarProperties.transform(navigationBarProperties.color)
        } else {
            navigationBarProperties.color
        }
        window.navigationBarColor = color.toArgb()
        // In WindowCompat, true asks for the icons meant for a light bar.
        WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = navigationBarProperties.lightIcons
        // isNavigationBarContrastEnforced exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = navigationBarProperties.isContrastEnforced
        }
    }
}
