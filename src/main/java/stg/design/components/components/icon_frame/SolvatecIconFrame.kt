package stg.design.components.components.icon_frame

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

/**
 * # SolvaTec IconFrame
 * Фон-обрамление для иконок
 */
@Suppress("ClassNaming")
public object SolvatecIconFrame {

    /**
     * Обрамление иконок в правильном размере
     *
     * ## parameters:
     * @param icon обрамляемая иконка
     * @param color цвет иконки (по умолчанию текущий цвет контента с учётом его прозрачности)
     * @param shapeTypes форма обрамления
     * @param backgroundColor фон
     */
    @Composable
    fun IconFrame(
        icon: Painter,
        color: Color? = null,
        shapeTypes: ShapeTypes,
        backgroundColor: Color,
    ) {
        // The `when` is exhaustive, so any new ShapeTypes value needs its own branch here before
        // this compiles.
        val shape =
            when (shapeTypes) {
                ShapeTypes.ROUNDED -> RoundedCornerShape(DesignSystemTheme.radius.radius8)
                ShapeTypes.CIRCULAR -> CircleShape
            }
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(backgroundColor, shape),
            contentAlignment = Alignment.Center
        ) {
            // 8dp padding inside the 40dp frame leaves exactly 24dp (40 − 2×8), matching the icon
            // size, so the icon ends up centred.
            Box(
                modifier = Modifier.padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painter = icon,
                    modifier = Modifier.size(24.dp),
                    contentDescription = null,
                    tint = color ?: LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
                )
            }
        }
    }

    /**
     * Обрамление для иконок социальных сетей
     *
     * ## parameters:
     * @param icon обрамляемая иконка
     * @param color цвет иконки (по умолчанию текущий цвет контента с учётом его прозрачности)
     * @param backgroundColor фон
     */
    @Composable
    fun SocialNetworkIconFrame(
        icon: Painter,
        color: Color? = null,
        backgroundColor: Color,
    ) {
        // Used both as the frame's height and as the size of the inner square box.
        val frameHeight = 32.dp
        Box(
            modifier = Modifier
                .size(width = 48.dp, height = frameHeight)
                .background(backgroundColor, RoundedCornerShape(DesignSystemTheme.radius.radius8)),
            contentAlignment = Alignment.Center
        ) {
            // The 32dp square sits centred in the 48dp-wide frame, leaving 8dp on each side. An
            // icon smaller than 32dp stays at its top-left corner rather than centred.
            Box(
                modifier = Modifier.size(frameHeight),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painter = icon,
                    contentDescription = null,
                    tint = color ?: LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
                )
            }
        }
    }

    public enum class ShapeTypes {
        ROUNDED,
        CIRCULAR,
    }
}
