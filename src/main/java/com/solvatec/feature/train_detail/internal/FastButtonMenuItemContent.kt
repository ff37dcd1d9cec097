/*
 * Draws one filter button whose colors follow its checked state and which passes the button's
 * value to the callback when tapped. Checked buttons get an accent background with white text, and
 * unchecked ones get a secondary background with primary text.
 */
package com.solvatec.feature.train_detail.internal

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.text
import java.util.Locale
import stg.presentation.business.Checkable

@Composable
internal fun FastButtonMenuItem(
    type: Checkable<String>,
    onFilterType: (String) -> Unit,
) {
    val fastButton = type

    val modifier = Modifier.clip(solvatecShapes.medium)

    // Both Checkable cases are covered with no else branch, so adding another subtype makes this
    // fail to compile.
    val backgroundColor = when (fastButton) {
        is Checkable.Checked -> SolvatecTheme.colors.accent
        is Checkable.Unchecked -> SolvatecTheme.colors.secondary
    }

    val contentColor = when (fastButton) {
        is Checkable.Checked -> SolvatecTheme.colors.text.white
        is Checkable.Unchecked -> SolvatecTheme.colors.text.primary
    }

    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
    )

    // Keyed on the callback and the button, so the same click lambda is reused across
    // recompositions until either of them changes.
    val onClick = remember(onFilterType, fastButton) {
        { onFilterType(fastButton.value) }
    }

    // Only a lowercase first letter is title-cased, using the default locale: "economy" shows as
    // "Economy", and the rest of the text is left as it is.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = colors,
        content = {
            val text = fastButton.value
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

            Text(
                text = text,
                style = SolvatecTheme.typography.button1,
            )
        },
    )
}
