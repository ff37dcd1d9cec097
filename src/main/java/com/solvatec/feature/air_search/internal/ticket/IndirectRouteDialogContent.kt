/*
 * Supplies the body of the indirect-route dialog as a composable that takes the DialogState. On
 * confirm, it finds the chosen fare in viewState.fares through tariffViewText(fareId). If that
 * fare's travel policy applies, it raises travelPolicyWarning instead of calling onToCart with the
 * id. Both buttons dismiss the dialog.
 */
package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solvatec.core.design_system.components.DialogState
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

internal class IndirectRouteDialogContent(
    private val viewState: TicketViewState,
    private val onToCart: (String) -> Unit,
    private val travelPolicyWarning: MutableState<Boolean>,
    private val fareId: MutableState<String>
) : @Composable (DialogState) -> Unit {

    @Composable
    override fun invoke(dialogState: DialogState) {
        IndirectRouteContent(
            showSuccess = true,
            onConfirm = {
                val isPolicy = viewState.fares.find { it.id == tariffViewText(fareId) }?.travelPolicy?.apply == true
                if (isPolicy) {
                    // This only sets the flag; showing the warning depends on whatever reads
                    // travelPolicyWarning.
                    travelPolicyWarning.value = true
                } else {
                    onToCart(tariffViewText(fareId))
                }
                dialogState.onDismiss()
            },
            onClose = { dialogState.onDismiss() },
        )
    }
}
