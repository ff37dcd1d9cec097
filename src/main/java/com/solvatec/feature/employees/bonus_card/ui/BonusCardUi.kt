/*
 * Renders a bonus-card editing screen from a store's view state and turns each user action into a
 * BonusCardExternalMsg dispatched back to that store. BonusCardUi collects the state flow and
 * gives Main plain callbacks, so Main and the card composables never touch the store. Main lays
 * out an information tip, one card per entry of bonusCards (airline or train), an optional add row
 * and an optional complete button. Each card keeps its typed number in local Compose state. That
 * state is written before the matching message is sent, so the field shows accepted text at once,
 * while input the filters reject changes neither the field nor the store.
 */
package com.solvatec.feature.employees.bonus_card.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastMapIndexed

import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.bonus_card.store.BonusCardExternalMsg
import com.solvatec.feature.employees.bonus_card.store.BonusCardViewState
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.ui_component.BottomBarButton

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point for the screen. collectAsState recomposes whenever the store emits a new
 * BonusCardViewState. Each lambda below wraps one message type and passes the card's list index
 * where the message needs one.
 */
@Composable
fun BonusCardUi(store: Store<BonusCardViewState, BonusCardExternalMsg>) {
    val state by store.state.collectAsState()
    Main(
        state = state,
        onCardNumberChange = { index, number ->
            store.dispatch(BonusCardExternalMsg.OnCardNumberChanged(cardIndex = index, value = number))
        },
        onCardDelete = { index -> store.dispatch(BonusCardExternalMsg.OnCardDelete(cardIndex = index)) },
        onCardAdd = { store.dispatch(BonusCardExternalMsg.OnCardAdd) },
        onAirlineClick = { index -> store.dispatch(BonusCardExternalMsg.OnAirlineClick(bonusCardIndex = index)) },
        onComplete = { store.dispatch(BonusCardExternalMsg.OnComplete) },
        onBack = { store.dispatch(BonusCardExternalMsg.OnBack) },
    )
}

/**
 * Stateless layout of the screen: everything shown comes from state and every action leaves
 * through a callback, which is what lets MainPreview render it with no-op lambdas.
 */
@Composable
private fun Main(
    state: BonusCardViewState,
    onCardNumberChange: (Int, String) -> Unit,
    onCardDelete: (Int) -> Unit,
    onCardAdd: () -> Unit,
    onAirlineClick: (Int) -> Unit,
    onComplete: () -> Unit,
    onBack: () -> Unit,
) {
    // The back action in the top bar calls onBack. The bottom button is composed only when
    // completeButtonVisible is true, and its enabled flag is taken from completeButtonEnabled.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_employees_bonus_cards),
                onClick = onBack,
            )
        },
        content = { paddings ->
            val focusManager = LocalFocusManager.current
            Column(
                modifier = Modifier
                    .padding(paddings)
                    .fillMaxSize()
                    .background(DesignSystemTheme.colors.surface.highLight)
                    .verticalScroll(rememberScrollState())
                    .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
                    .padding(top = 8.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The pointerInput modifier above clears focus on taps in the scrolling area that
                // no child consumes, so tapping outside the inputs ends editing.
                SolvatecCards.Primary(
                    color = DesignSystemTheme.colors.surface.white,
                ) {
                    SolvatecInformers.Information(
                        text = stringResource(R.string.sw_employees_bonus_card_information_tip),
                        leadingIcon = painterResource(stg.design.components.R.drawable.information),
                    )
                }

                // The list index is the cardIndex or bonusCardIndex in every dispatched message,
                // so it must match the card's position in state.bonusCards. The remember key is
                // the list size. The local number is seeded from bonusCard.number when a slot is
                // first composed, and it is seeded again only when cards are added or removed.
                // While the size stays the same, a new number arriving from the store does not
                // replace the field's text.
                state.bonusCards.fastMapIndexed { index, bonusCard ->
                    val cardNumber = remember(state.bonusCards.size) {
                        mutableStateOf(bonusCard.number)
                    }
                    // An airline card shows delete when there is more than one airline card or
                    // when its number or name is non-empty. For example, a single empty airline
                    // card (count 1, both strings empty) has no delete button, and deleting with a
                    // count of 1 clears the local text before onCardDelete is sent. A train card
                    // shows delete only when its number is non-empty and always clears its local
                    // text on delete.
                    when (bonusCard) {
                        is BonusCardModel.Avia -> AviaBonusCard(
                            airline = bonusCard.name,
                            cardNumber = cardNumber.value,
                            deleteButtonVisible = state.airlineBonusCardsCount > 1 ||
                                bonusCard.number.isNotEmpty() || bonusCard.name.isNotEmpty(),
                            onCardNumberChange = { number ->
                                if (!number.contains(' ')) {
                                    // A value with a space anywhere is dropped whole. For example,
                                    // "AB 12" is ignored and the field keeps its old text, while
                                    // "AB12" is written locally and then sent to the store.
                                    cardNumber.value = number
                                    onCardNumberChange.invoke(index, number)
                                }
                            },
                            onDelete = {
                                if (state.airlineBonusCardsCount == 1) cardNumber.value = ""
                                onCardDelete(index)
                            },
                            onAirline = { onAirlineClick(index) },
                        )
                        is BonusCardModel.Train -> RzdBonusCard(
                            cardNumber = cardNumber.value,
                            deleteButtonVisible = bonusCard.number.isNotEmpty(),
                            onDelete = {
                                cardNumber.value = ""
                                onCardDelete(index)
                            },
                            onCardNumberChange = { number ->
                                // Only digits, at most 13 of them
                                if (number.all(Char::isDigit) &&
                                    number.length <= 13) {
                                    // For example, "12345" passes, while "12a" or a pasted
                                    // 14-digit value is rejected whole and the field keeps its
                                    // previous text. An empty string also passes (all is true on
                                    // empty, and its length is 0), so the clear icon still works.
                                    cardNumber.value = number
                                    onCardNumberChange.invoke(index, number)
                                }
                            },
                        )
                    }
                }

                // The add row is a clickable card. Whether it appears is decided by the store
                // through addCardButtonVisible; nothing here counts cards.
                if (state.addCardButtonVisible) {
                    SolvatecCards.Primary(
                        modifier = Modifier.clickable { onCardAdd() },
                        values = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp),
                        color = DesignSystemTheme.colors.surface.white,
                    ) {
                        SolvatecListItem.Icon(
                            title = stringResource(R.string.sw_employees_add_card),
                            modifier = Modifier.fillMaxWidth(),
                            startIcon = painterResource(stg.design.components.R.drawable.add),
                        )
                    }
                }
            }
        },
        bottomBar = {
            if (state.completeButtonVisible) BottomBarButton(
                text = stringResource(R.string.sw_employees_complete),
                onClick = onComplete,
                enabled = state.completeButtonEnabled,
            )
        },
    )
}

/**
 * Draws one train bonus card: a title row with an optional delete button, then a number input. It
 * holds no state of its own. The caller's onCardNumberChange decides whether a value is kept, and
 * the clear icon sends an empty string through the same callback, so clearing goes through the
 * same filter as typing.
 */
@Composable
private fun RzdBonusCard(
    cardNumber: String,
    deleteButtonVisible: Boolean,
    onDelete: () -> Unit,
    onCardNumberChange: (String) -> Unit,
) {
    SolvatecCards.Primary(
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Read inside the card so the keyboard's Done action can drop focus from this card's
            // input.
            val focusManager = LocalFocusManager.current
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.sw_employees_rzd_bonus_card_title),
                    color = DesignSystemTheme.colors.surface.black,
                    style = DesignSystemTheme.typography.subtitleL,
                )
                // Visibility is decided by the caller; this composable only forwards the click to
                // onDelete.
                if (deleteButtonVisible) {
                    SolvatecButtons.Text(
                        text = stringResource(R.string.sw_employees_delete),
                        sizes = ButtonSizes.Text.Medium,
                        onClick = onDelete,
                    )
                }
            }
            // KeyboardType.Number only selects a numeric keyboard. The digit and length checks are
            // done in the caller's callback.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = cardNumber,
                onValueChange = onCardNumberChange,
                placeholder = "",
                label = stringResource(R.string.sw_employees_bonus_card_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = { onCardNumberChange("") },
                actions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                options = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
        }
    }
}

/**
 * Draws one airline bonus card. Unlike the train card, it has two inputs: a disabled airline field
 * whose click and trailing icon both call onAirline, and a number field that uses the default
 * keyboard.
 */
@Composable
private fun AviaBonusCard(
    airline: String,
    cardNumber: String,
    deleteButtonVisible: Boolean,
    onCardNumberChange: (String) -> Unit,
    onDelete: () -> Unit,
    onAirline: () -> Unit,
) {
    SolvatecCards.Primary(
        color = DesignSystemTheme.colors.surface.white,
    ){
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            val focusManager = LocalFocusManager.current
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.sw_employees_avia_bonus_card),
                    color = DesignSystemTheme.colors.surface.black,
                    style = DesignSystemTheme.typography.subtitleL,
                )
                if (deleteButtonVisible) {
                    SolvatecButtons.Text(
                        text = stringResource(R.string.sw_employees_delete),
                        sizes = ButtonSizes.Text.Medium,
                        onClick = onDelete,
                    )
                }
            }
            // Read-only airline field: shows a placeholder until an airline is chosen
            SolvatecInputs.Input(
                isPasswordVisible = true,
                modifier = Modifier.clickable { onAirline() },
                value = airline.ifEmpty {
                    // The field is disabled and onValueChange ignores input, so the shown text is
                    // only ever the airline name or this placeholder, and nothing entered here
                    // reaches the store.
                    stringResource(R.string.sw_employees_avia_bonus_card_placeholder)
                },
                placeholder = "",
                isEnabled = false,
                label = stringResource(R.string.sw_employees_avia_bonus_card_label),
                onValueChange = {},
                trailingIcon = painterResource(stg.design.components.R.drawable.right),
                onEndIconClick = onAirline,
            )
            // No keyboard type or length limit is set here, so letters are allowed. The only
            // filter is the caller's rejection of values that contain a space.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = cardNumber,
                onValueChange = onCardNumberChange,
                placeholder = "",
                label = stringResource(R.string.sw_employees_bonus_card_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = { onCardNumberChange("") },
                actions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            )
        }
    }
}

/**
 * Preview with one default train card and one default airline card. Because airlineBonusCardsCount
 * is 1, the airline card shows delete only if its default number or name is non-empty.
 */
@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        Main(
            state = BonusCardViewState(
                bonusCards = listOf(BonusCardModel.Train.default, BonusCardModel.Avia.default),
                airlineBonusCardsCount = 1,
                addCardButtonVisible = true,
                completeButtonVisible = true,
                completeButtonEnabled = true,
            ),
            onCardNumberChange = { _, _ -> },
            onCardDelete = { _:Int -> },
            onCardAdd = {},
            onAirlineClick = { _:Int ->},
            onComplete = {},
            onBack = {},
        )
    }
}
