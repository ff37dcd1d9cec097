package stg.design.components.components.bottomsheets

import androidx.compose.ui.window.SecureFlagPolicy

/**
 * Window settings for a bottom sheet dialog. The defaults equal
 * SolvatecBottomSheetDialogsProperties.modal(), which closes on back press and on an outside tap.
 */
data class BottomSheetDialogsProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val dismissWithAnimation: Boolean = false,
    /**
     * Whether the bottom sheet's content should draw behind the system bars.
     */
    val enableEdgeToEdge: Boolean = false,
    /**
     * Security policy for the dialog window. Use [SecureFlagPolicy.SecureOn] to add
     * [android.view.WindowManager.LayoutParams.FLAG_SECURE] to the dialog window.
     */
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
)
