/*
 * Renders Tariff with one fixed, selected sample fare that has two identical-text actions, one
 * disabled and one active.
 */
package today.solvatec.air_search.ticket.ui

import androidx.compose.runtime.Composable
import stg.design.components.R as DesignR
import today.solvatec.air_search.ticket.store.TicketViewState

internal val tariffLambda = @Composable {
    // onAction is empty, so tapping either action does nothing here.
    Tariff(
        priceText = "582\u00a0256 ₽",
        title = "Эконом Стандарт",
        isSelected = true,
        action = listOf(
            TicketViewState.Tariff.Action(
                text = "Action",
                icon = DesignR.drawable.resource_return,
                state = TicketViewState.Tariff.Action.ActionColor.DISABLE
            ),
            TicketViewState.Tariff.Action(
                text = "Action",
                icon = DesignR.drawable.resource_return,
                state = TicketViewState.Tariff.Action.ActionColor.ACTIVE
            )
        ),
        onAction = {},
    )
}
