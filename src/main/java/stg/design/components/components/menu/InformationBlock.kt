/*
 * Immutable data holders, grouped under InformationBlock, describe a menu information block: its
 * title, its content items, its buttons and its icons. They hold no logic. Nullable fields that
 * default to null mark parts that may be left out, and click actions are passed in as lambdas.
 */
package stg.design.components.components.menu

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.input.VisualTransformation

class InformationBlock {

    enum class TopColor {
        WHITE, LIGHTEST,
    }

    /**
     * The divider type defaults to FULL. Because the field is nullable, it can also be set to
     * null.
     */
    data class Title(
        val text: String,
        val iconEnd: IconInfo? = null,
        val iconStart: IconInfo? = null,
        val dividerType: DividerType? = DividerType.FULL,
    ) {
        enum class DividerType { FULL, NOT_FULL }
    }

    /**
     * Each button slot defaults to null, so Buttons() built with no arguments has no buttons,
     * while divider still defaults to true.
     */
    data class Buttons(
        val outLineButtonStart: Button? = null,
        val primaryButtonEnd: Button? = null,
        val primaryButtonLarge: Button? = null,
        val secondaryButton: Button? = null,
        val divider: Boolean = true,
    )

    data class Button(
        val text: String,
        val onClick: () -> Unit,
        val enable: Boolean = true,
    )

    data class InfoBlockContent(
        val items: List<Item>,
        val icon: IconInfo? = null,
        val title: String? = null,
        val attention: String? = null,
    ) {
        data class Item(
            val text: String,
            val textVisualTransformation: VisualTransformation? = null,
            val label: String? = null,
            val description: String? = null,
            val isBold: Boolean = false,
            val startIcon: IconInfo? = null,
            val endIcon: IconInfo? = null,
            val onClick: (() -> Unit)? = null,
            val isDivided: Boolean = false,
        )
    }

    /**
     * The icon resource ID must always be given, even when a painter is also supplied. onClick
     * defaults to an empty lambda, so a click does nothing unless one is passed.
     */
    data class IconInfo(
        @DrawableRes val icon: Int,
        val painter: Painter? = null,
        val iconColor: Color? = null,
        val onClick: () -> Unit = {}
    )

}
