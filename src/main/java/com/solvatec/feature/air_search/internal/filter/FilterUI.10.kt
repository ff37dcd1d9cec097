package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecSwitch
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.filter.feature.Checkable
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import com.solvatec.feature.air_search.internal.filter.feature.TypeCleaner

// Companies section of the filter: the airlines header with a clear button,
// the multi-company switch and the list of company items with dividers.
@Composable
fun CompaniesView(
    state: FilterViewState,
    onSelectCompany: (String) -> Unit,
    onSelectEnable: (Boolean) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit
) {
    // The header, spacer, switch row and items are emitted as siblings with no wrapping container,
    // so the caller's layout stacks them.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A non-filling weight lets the title take the leftover width without forcing it, so the
        // clear button keeps its wrapped size.
        Row(modifier = Modifier.weight(1f, false), verticalAlignment = Alignment.Top) {
            Text(
                stringResource(id = R.string.air_filter_airlines),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3,
                modifier = Modifier.fillMaxWidth()
            )
        }
        Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            TextButton(
                onClick = { onClearSelect(TypeCleaner.COMPANIES) },
                modifier = Modifier.wrapContentSize(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SolvatecTheme.colors.primary,
                    contentColor = SolvatecTheme.colors.accent
                ),
                content = { ButtonContent() }
            )
        }
    }
    Spacer(modifier = Modifier.height(20.dp))
    // The multi-company switch appears only with at least two companies, since with zero or one
    // there is nothing to combine.
    if (state.companies.size > 1) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    stringResource(R.string.air_filter_multi),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
                )
            }
            // Filling the width with End arrangement pushes the switch to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                SolvatecSwitch(
                    checked = state.selected.multiAirCompany,
                    onCheckedChange = onSelectEnable
                )
                Spacer(10.dp)
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
    }
    // An index loop is used because the divider check needs each item's position.
    for (i in 0 until state.companies.size) {
        // Inside apply, value is the company's own value; Checked maps to true and Unchecked to
        // false.
        state.companies[i].apply {
            ItemView(
                value,
                when (this) {
                    is Checkable.Checked -> true
                    is Checkable.Unchecked -> false
                },
                { onSelectCompany(value) }
            )
        }
        // Dividers go only between items, so n companies get n - 1 dividers and an empty list
        // draws none.
        if (i < state.companies.size - 1) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
        }
    }
}
