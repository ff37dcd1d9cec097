package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solvatec.feature.expense_detail.internal.feature.ViewState

// Keeps only digits and a single dot, and cuts the fraction to two digits.
private fun filterOnlyNumber(numberString: String): String {
    val correctCurrencyFormat =
        // hardcode the , symbol to . for simplify a calculation
        numberString.replace(',', '.')
            // filter out all illegal symbols
            .filter { it.isDigit() || it == '.' }
            // filter out all dots except the first
            .run {
                // Input with no digits can still return "." or an empty string.
                val dot = indexOf('.')
                if (dot == -1) {
                    // the number has no dot (the case 1234)
                    this
                } else {
                    // pick the first dot + digits after the first dot (the case 85.6)
                    substring(0, dot + 1) +
                            // drop the remaining dots (the case 35.0.62.35)
                            substring(startIndex = dot + 1, endIndex = length)
                                .replace(".", "")
                }
            }
    // The cut starts two digits after the dot. For "12.3456" the dot is at 2, so the index is 5
    // and the result is "12.34"; "12.3" has length 4 and stays as it is.
    val fourthSymbolIndex = correctCurrencyFormat.indexOf('.') + 3
    // Without the dot check, a string with no dot gives index 2, and "1234" would be cut to "12".
    return if (correctCurrencyFormat.indexOf('.') != -1 && fourthSymbolIndex <= correctCurrencyFormat.length) {
        correctCurrencyFormat.replaceRange(
            startIndex = fourthSymbolIndex,
            endIndex = correctCurrencyFormat.length,
            replacement = "",
        )
    } else {
        correctCurrencyFormat
    }
}

private fun currentViewState(state: State<ViewState>) =
    state.value

private fun setApprovalDialogVisible(
    state: MutableState<ApprovalConfirmationDialogVisible>,
    newValue: ApprovalConfirmationDialogVisible,
) {
    state.value = newValue
}

private fun setTextFieldValue(
    state: MutableState<String>,
    newValue: String,
) {
    state.value = newValue
}

private fun approvalComment(
    state: MutableState<String>,
    newValue: String,
) {
    state.value = newValue
}
