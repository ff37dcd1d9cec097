/*
 * Renders the pay section of a lazy list item. Errors, their enabled flag, operation type, price,
 * the pay and demo-mode flags and most callbacks are passed unchanged to Pay, so this class only
 * groups them into one item content object.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solvatec.feature.booking.list.feature.ListViewState.Loaded

internal class PaySectionContent(
private val payErrors: List<String>,
private val payErrorsEnabled: Boolean,
private val cartOperationType: Loaded.CartOperationType,
private val price: String,
private val enabledPay: Boolean,
private val isDemoMode: Boolean,
private val onPay: () -> Unit,
private val onApproval: () -> Unit,
private val onShowErrors: () -> Unit,
private val onCancellationInfoClick: () -> Unit,
private val visibilityDemoModalDialog: MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {

    /**
     * The only callback built here is onShowApprovalError, which sets visibilityDemoModalDialog to
     * true; composables that read that state recompose, and its owner decides what appears.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) = Pay(
        errors = payErrors,
        errorsEnabled = payErrorsEnabled,
        cartOperationType = cartOperationType,
        price = price,
        enabledPay = enabledPay,
        isDemoMode = isDemoMode,
        onPay = onPay,
        onApproval = onApproval,
        onShowErrors = onShowErrors,
        onShowApprovalError = { visibilityDemoModalDialog.value = true },
        onCancellationInfoClick = onCancellationInfoClick,
    )
}
