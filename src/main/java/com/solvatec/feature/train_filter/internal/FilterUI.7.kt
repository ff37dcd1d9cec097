package com.solvatec.feature.train_filter.internal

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_filter.R
import com.solvatec.feature.train_filter.internal.feature.Checkable
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import com.solvatec.feature.train_filter.internal.feature.TypeCleaner

/**
 * Emits the header, spacer and rows with no wrapping container, so the caller's layout arranges
 * them.
 */
@Composable
fun TypesView(
    filterState: FilterViewState,
    onSelectType: (String) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit,
) {

    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weighted children are measured after the clear button, so the title gets only the
        // leftover width; fill = false keeps it from stretching when shorter.
        Row(
            modifier = Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.train_filter_car_type),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3,
            )
        }
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = { onClearSelect(TypeCleaner.CAR_TYPE) },
                modifier = Modifier.wrapContentSize(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SolvatecTheme.colors.primary,
                    contentColor = SolvatecTheme.colors.accent,
                ),
            ) { ClearIcon() }
        }
    }

    Spacer(Modifier.height(4.dp))

    // With an empty list only the header and spacer are shown.
    filterState.types.forEachIndexed { index, item ->
        val value = item.value
        // There is no else branch, so a new Checkable subtype stops this from compiling until it
        // is handled here.
        val checked = when (item) {
            is Checkable.Checked -> true
            is Checkable.Unchecked -> false
        }
        // Keyed on the callback and item, so each row keeps the same lambda instance across
        // recompositions until either changes.
        val action = remember(onSelectType, item) {
            { onSelectType(item.value) }
        }
        ItemView(value, checked, action)
        // Dividers go only between items, not after the last one
        if (index < filterState.types.size - 1) {
            Divider(
                modifier = Modifier.fillMaxWidth().height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
        }
    }

}
