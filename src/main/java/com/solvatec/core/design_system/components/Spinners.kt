/*
 * Generic dropdown selector: the caller draws the current selection and each menu row through slot
 * lambdas, and the component holds only whether the menu is open. Choosing a row reports it
 * through onItemSelected and closes the menu; the selection is not stored here, so the caller must
 * pass the new selectedItem back.
 */
package com.solvatec.core.design_system.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun<T> Spinner(
    modifier: Modifier = Modifier,
    dropdownModifier: Modifier = Modifier,
    items: List<T>,
    selectedItem: T,
    enabled: Boolean,
    onItemSelected: (T) -> Unit,
    selectedItemFactory: @Composable (modifier: Modifier, item: T) -> Unit,
    dropdownItemFactory: @Composable (item: T, index: Int) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    Box(
        modifier = modifier.wrapContentSize(Alignment.TopStart),
    ) {

        // The factory must apply this clickable modifier to its own content, or taps will never
        // open the menu.
        selectedItemFactory(
            Modifier.clickable {
                // When disabled, taps are still caught but leave the menu closed.
                if (enabled) {
                    expanded = true
                }
            },
            selectedItem,
        )

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = dropdownModifier,
        ) {
            items.forEachIndexed { index,item ->
                DropdownMenuItem(
                    onClick = {
                        onItemSelected(items[index])
                        expanded = false
                    },
                ) {
                    dropdownItemFactory(item, index)
                }
            }
        }

    }
}
