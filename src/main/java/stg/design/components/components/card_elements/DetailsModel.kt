/*
 * Groups plain data holders for card detail rows: switch rows with a click callback, name/value
 * option rows, booking timeline entries and notifications. It also holds an enum that maps each
 * amenity kind to a drawable and draws it as a themed icon. Callers build these holders and pass
 * them, with their callbacks, to the components that render them.
 */
package stg.design.components.components.card_elements

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

class DetailsModel {
    data class SwitchItem(
        val description: String,
        val isSelected: Boolean,
        val onSwitchClick: () -> Unit,
    )

    /**
     * Only name is required; value and remark default to null and valueCopyable to false.
     */
    data class OptionItems(
        val name: String,
        val value: String? = null,
        val remark: String? = null,
        val valueCopyable: Boolean = false,
    )

    data class BookingLeft(
        val time: String,
        val description: String,
        val isFinished: Boolean,
    )

    enum class DetailIcon {
        INFO,
        TABLE,
        WC,
        CHAIR,
        PLUG,
        BIO_WC,
        WI_FI,
        MEAL,
        CONDITIONER,
        ;

        val icon: Painter
            @Composable
            get() = painterResource(
                when (this) {
                    INFO -> R.drawable.information
                    TABLE -> R.drawable.train_table
                    WC -> R.drawable.train_wc
                    CHAIR -> R.drawable.transfer_seats__icon
                    PLUG -> R.drawable.socket_icon
                    BIO_WC -> R.drawable.biowc
                    WI_FI -> R.drawable.wifi
                    MEAL -> R.drawable.dinner
                    CONDITIONER -> R.drawable.fan
                },
            )

        @Composable
        fun IconComponent(size: Dp = 24.dp) {
            // With a null contentDescription, accessibility services skip the icon. The theme tint
            // replaces the drawable's own colours, and size sets both width and height (24.dp
            // unless given).
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(size),
                tint = DesignSystemTheme.colors.surface.dark,
            )
        }
    }

    data class Notification(
        val description: String?,
        val link: String?,
        val onLinkClick: () -> Unit,
        val title: String? = null,
        val titleCopyable: Boolean = false,
    )
}
