/*
 * Shows a full-width list item with the add drawable and the international passport label, and
 * hands taps to the given callback.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.employees.R
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.R as DesignR

@Composable
private fun AddInternationalPassportIcon(onAddInternationalPassport: () -> Unit) {
    // The text goes first by position, then the modifier; the callback is passed as is, not
    // wrapped in a new lambda.
    SolvatecListItem.Icon(
        stringResource(R.string.sw_employees_add_international_passport),
        Modifier.fillMaxWidth(),
        painter = painterResource(DesignR.drawable.add),
        onClick = onAddInternationalPassport,
    )
}
