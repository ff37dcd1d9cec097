/*
 * Lays out one fare card from top to bottom inside a white primary card. It shows a price row with
 * an optional warning icon, the fare name, one icon-and-text row per
 * TicketViewState.Tariff.Action, and a full-width add-to-cart button. The caller passes price,
 * name and condition texts already formatted. This code only decides whether the warning shows and
 * maps each action's colour value through toColor and textToColor.
 */
package today.solvatec.air_search.ticket.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.air_search_redesign.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.theme.DesignSystemTheme
import today.solvatec.air_search.ticket.store.TicketViewState
import today.solvatec.air_search.ticket.store.textToColor
import today.solvatec.air_search.ticket.store.toColor

/**
 * One fare card: its price and name, a mark when the fare breaks the travel policy, one line per
 * condition (hand baggage, baggage, return, change) and the button that puts the fare in the cart.
 */
@Composable
internal fun Tariff(
    price: String,
    type: String,
    hasAttention: Boolean,
    description: List<TicketViewState.Tariff.Action>,
    onAddToCart: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SolvatecCards.Primary(
        modifier = modifier,
        color = DesignSystemTheme.colors.surface.white,
    ) {
        // The 12 dp gap goes between every child, including each condition row and the button.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the price all width left after the icon and the 8 dp gap, so
                // the icon sits at the right edge. With no icon, the price spans the whole row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = price,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS,
                )
                // The icon is tinted with the theme's error colour and has a null
                // contentDescription, so screen readers skip it.
                if (hasAttention) {
                    Icon(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(stg.design.components.R.drawable.attention),
                        contentDescription = null,
                        tint = DesignSystemTheme.colors.feedback.error,
                    )
                }
            }
            Text(
                text = type,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleM,
            )
            // Rows appear in list order. An empty list adds no rows, so the name is followed
            // directly by the button.
            description.forEach { action ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon uses toColor while the text below uses textToColor, so the same
                    // colour value can give the icon and its text different shades.
                    Icon(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(action.icon),
                        contentDescription = null,
                        tint = action.color.toColor(),
                    )
                    Text(
                        text = action.text,
                        color = action.color.textToColor(),
                        style = DesignSystemTheme.typography.bodyS,
                    )
                }
            }
            // The click goes straight to onAddToCart; the card keeps no state, so repeated taps
            // each reach the caller.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_air_to_cart),
                sizes = ButtonSizes.Primary.Medium,
                onClick = onAddToCart,
            )
        }
    }
}
