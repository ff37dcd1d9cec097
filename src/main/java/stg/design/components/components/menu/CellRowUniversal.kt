/*
 * Holds the value types a row is configured with: a drawable icon with tint and click handler, a
 * checkbox or radio selection state, a text action, and enums for padding and background.
 */
package stg.design.components.components.menu

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

public class CellRowUniversal {
    
    /**
     * The onClick default does nothing, so callers may omit a handler.
     */
    @Stable
    public data class Icon(
        @DrawableRes val id: Int,
        val tint: Color,
        val onClick: () -> Unit = {},
    )

    public enum class Padding {
        ALL_SIDES, NONE, TOP_AND_BOTTOM;
    }
    
    /**
     * Selected state is passed in, not held here; enable defaults to true.
     */
    @Stable
    public data class Select(
        val type: SelectType,
        val selected: Boolean,
        val onClick: () -> Unit,
        val enable: Boolean = true,
    ) {
        public enum class SelectType {
            CHECK, RADIO;
        }
    }
    
    public enum class BackgroundColor {
        TRANSPARENT, GREY
    }

    public data class Action(
        val text: String,
        val onClick: () -> Unit,
    )
}
