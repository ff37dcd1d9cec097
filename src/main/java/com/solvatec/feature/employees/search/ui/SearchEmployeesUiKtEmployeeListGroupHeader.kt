/*
 * Renders a full-width text row with the group's letter in the design system's large paragraph
 * style and lowest-contrast text colour.
 */
package com.solvatec.feature.employees.search.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import stg.design.theme.DesignSystemTheme

/** Header row showing the letter of an employee group. */
internal class SearchEmployeesUiKtEmployeeListGroupHeader(private val groupKey: Char) {

    @Composable
    fun Content() {
        val modifier = Modifier.fillMaxWidth()
        // A Char becomes a one-character string, so 'A' gives "A".
        val text = groupKey.toString()
        val style = DesignSystemTheme.typography.paragraphL
        Text(
            text = text,
            modifier = modifier,
            color = DesignSystemTheme.colors.text.lowestContrast,
            style = style,
        )
    }
}
