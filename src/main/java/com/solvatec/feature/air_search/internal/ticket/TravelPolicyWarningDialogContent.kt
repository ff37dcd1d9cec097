/*
 * Supplies the body of the travel-policy warning dialog as a composable taking the DialogState: it
 * shows the chosen fare's policy error and lets the user continue to the cart.
 */
package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solvatec.core.design_system.components.DialogState
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

internal class TravelPolicyWarningDialogContent(
    private val viewState: TicketViewState,
    private val onToCart: (String) -> Unit,
    private val fareId: MutableState<String>,
) : @Composable (DialogState) -> Unit {

    @Composable
    override fun invoke(dialogState: DialogState) {
        // If no fare matches the id, or it has no travelPolicy or no error, orEmpty() gives an
        // empty message instead of null.
        val errorMessage = viewState.fares.find { it.id == tariffViewText(fareId) }?.travelPolicy?.error.orEmpty()
        // Confirm sends the id to onToCart without checking the policy again and then dismisses;
        // close only dismisses.
        TravelPolicyWarning(
            message = errorMessage,
            onConfirm = {
                onToCart(tariffViewText(fareId))
                dialogState.onDismiss()
            },
            onClose = { dialogState.onDismiss() },
        )
    }
}
