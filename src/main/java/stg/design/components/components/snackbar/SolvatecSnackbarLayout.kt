/*
 * Both public composables draw the same content builder inside one private frame, and differ only
 * in what they pass to it. OperationInfo forwards the caller's icon, icon size and optional
 * button. NotificationInfo fixes these to no icon, no button and SMALL. NotificationType pairs an
 * approve icon with its size, or marks an error.
 */
package stg.design.components.components.snackbar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

/**
 * The in-app notification bars: OperationInfo reports a done operation with its icon, and
 * NotificationInfo a failure with its message only. onClick closes the bar.
 */
object SolvatecSnackbarLayout {

    enum class IconType { SMALL, LARGE }

    sealed interface NotificationType {
        data class Approve(
            @DrawableRes val iconId: Int = R.drawable.approve,
            val iconType: IconType = IconType.SMALL,
        ) : NotificationType

        data object Error : NotificationType
    }

    @Composable
    fun OperationInfo(
        infoText: String,
        @DrawableRes iconId: Int?,
        iconType: IconType,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        button: (@Composable () -> Unit)? = null,
    ) = SnackbarBox(modifier) {
        // The call builds the content from these arguments, and the trailing () then invokes the
        // result, so the content is drawn here inside the box.
        SnackbarOperationInfoContent(
            iconId = iconId,
            information = infoText,
            button = button,
            onClose = onClick,
            iconType = iconType,
        )()
    }

    @Composable
    fun NotificationInfo(
        infoText: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
    ) = SnackbarBox(modifier) {
        // With a null icon and a null button, only the text and the close action reach the
        // content, so the SMALL size has no icon to apply to.
        SnackbarOperationInfoContent(
            iconId = null,
            information = infoText,
            button = null,
            onClose = onClick,
            iconType = IconType.SMALL,
        )()
    }

    @Composable
    private fun SnackbarBox(modifier: Modifier, content: @Composable () -> Unit) {
        // clip comes before background, so the black fill is cut to the 8-radius rounded shape and
        // does not paint square corners.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(DesignSystemTheme.radius.radius8))
                .background(DesignSystemTheme.colors.surface.black),
        ) {
            content()
        }
    }
}
