/*
 * Holds three fixed composable lambdas for the bonus card screen: an information tip with an icon,
 * a full-width row for adding a card, and a call to Main with a sample BonusCardViewState and
 * no-op callbacks. Each lambda is a stored property, so every reference reuses the same instance.
 */
package com.solvatec.feature.employees.bonus_card.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.bonus_card.store.BonusCardViewState
import com.solvatec.feature.employees.common.BonusCardModel
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem

internal object `ComposableSingletons$BonusCardUiKt` {
    /**
     * Pairs the bonus card tip string resource with the information icon from the design-system
     * drawables.
     */
    val lambda_1 : @Composable() () -> Unit = {
        SolvatecInformers.Information (
            text = stringResource (R.string.sw_employees_bonus_card_information_tip),
            icon = painterResource (stg.design.components.R.drawable.information)
        )
    }

    /**
     * fillMaxWidth makes the add-card row span its whole container.
     */
    val lambda_2 : @Composable() () -> Unit = {
        SolvatecListItem.Icon (
            title = stringResource (R.string.sw_employees_add_card),
            modifier = Modifier .fillMaxWidth(),
            icon = painterResource (stg.design.components.R.drawable.add)
        )
    }

    /**
     * Feeds Main two cards of different kinds, with defaultCardId 1 pointing at the Train card's
     * id. Every callback ignores its arguments, so no interaction changes this state.
     */
    val lambda_3 : @Composable() () -> Unit = {
        val emptyValueResourceId = ""

        Main(
            state = BonusCardViewState(
                cards = listOf(
                    BonusCardModel.Train (
                        id = 1,
                        number = emptyValueResourceId,
                        companyName = emptyValueResourceId,
                        type = emptyValueResourceId
                    ),
                    BonusCardModel.Avia (
                        id = 2,
                        number = emptyValueResourceId,
                        companyName = emptyValueResourceId,
                        type = emptyValueResourceId
                    )
                ),
                defaultCardId = 1,
                true,
                true,
                false
            ),
            onCardNumberValueChange = { _, _ -> },
            onDefaultCardChange = { _ -> },
            onDefaultCardIconClick = {},
            onCardNumberValidateClick = { _ -> },
            onAddNewCardClick = {},
            onNavigateBackClick = {}
        )
    }
}
