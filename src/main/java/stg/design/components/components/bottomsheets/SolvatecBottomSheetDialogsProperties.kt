/*
 * Offers four preset window settings for bottom sheet dialogs that differ only in dismissal
 * behavior; all of them keep edge-to-edge off and inherit the secure flag policy.
 */
package stg.design.components.components.bottomsheets

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.SecureFlagPolicy

object SolvatecBottomSheetDialogsProperties {

    /**
     * Matches the data class defaults, so both back press and an outside tap dismiss the sheet.
     */
    @Composable
    fun modal() = BottomSheetDialogsProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        dismissWithAnimation = false,
        enableEdgeToEdge = false,
        securePolicy = SecureFlagPolicy.Inherit,
    )

    /**
     * Back press dismisses the sheet, but an outside tap does not.
     */
    @Composable
    fun modalSelect() = BottomSheetDialogsProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = false,
        dismissWithAnimation = false,
        enableEdgeToEdge = false,
        securePolicy = SecureFlagPolicy.Inherit,
    )

    /**
     * Neither back press nor an outside tap dismisses the sheet.
     */
    @Composable
    fun sheet() = BottomSheetDialogsProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        dismissWithAnimation = false,
        enableEdgeToEdge = false,
        securePolicy = SecureFlagPolicy.Inherit,
    )

    /**
     * Like modal, but with dismissWithAnimation set to true.
     */
    @Composable
    fun modalWithAnimation() = BottomSheetDialogsProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        dismissWithAnimation = true,
        enableEdgeToEdge = false,
        securePolicy = SecureFlagPolicy.Inherit,
    )
}
