/*
 * Renders the text block of a list item and previews list item variants. TextTitle stacks an
 * optional subhead, the title and an optional subtitle top to bottom, picking colors from isActive
 * and the title style from isParagraph, all read from DesignSystemTheme. The previews wrap
 * SolvatecListItem variants in SolvatecTheme; the second keeps one remembered Boolean per
 * toggleable item, and each onClick flips its own flag so the item redraws with the new value.
 */
package stg.design.components.components.listitem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Every text color falls back to lowestContrast when isActive is false, so an inactive item dims
 * subhead, title and subtitle alike; a null subhead or subtitle emits nothing for that row.
 */
@Composable
internal fun TextTitle(
    modifier: Modifier = Modifier,
    title: String,
    isActive: Boolean = true,
    subhead: String? = null,
    subtitle: String? = null,
    isParagraph: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The subhead sits above the title in bodyS; for example subhead = "Subhead" with isActive
        // = true gives lowContrast bodyS text.
        subhead?.let {
            Text(
                text = subhead,
                color = if (isActive) {
                    DesignSystemTheme.colors.text.lowContrast
                } else {
                    DesignSystemTheme.colors.text.lowestContrast
                },
                style = DesignSystemTheme.typography.bodyS
            )
        }
        // isParagraph only changes the title's typography, never its color.
        val titleStyle = if (isParagraph) {
             DesignSystemTheme.typography.paragraphL
        } else {
             DesignSystemTheme.typography.bodyL
        }
        Text(
            text = title,
            color = if (isActive) {
                DesignSystemTheme.colors.text.highestContrast
            } else {
                DesignSystemTheme.colors.text.lowestContrast
            },
            style = titleStyle
        )
        // The 2.dp Spacer is emitted only together with a subtitle, so an item without one has the
        // title directly above the closing 8.dp gap.
        subtitle?.let {
            Spacer(2.dp)
            Text(
                text = subtitle,
                color = if (isActive) {
                    DesignSystemTheme.colors.text.lowContrast
                } else {
                    DesignSystemTheme.colors.text.lowestContrast
                },
                style = DesignSystemTheme.typography.bodyS
            )
        }
        // Emitted last on every call, even when subhead and subtitle are both null.
        Spacer(8.dp)
    }
}

/**
 * Shows a single Radio item on a white background; its trailing click lambda is empty, so clicks
 * change nothing here.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xffffffff,
)
@Composable
private fun RadioPreview() {
    SolvatecTheme {
        SolvatecListItem.Radio(
            title = "Radio",
            modifier = Modifier
                .fillMaxWidth(),
            description = "Subhead",
            subtitle = "Subtitle",
            enabled = true,
        ) { }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xffffffff,
)
@Composable
private fun PreviewSolvatecListItem() {
    // remember keeps these flags across recompositions; each starts true, so the toggleable items
    // first render as selected or checked.
    var isCheckedRadio by remember { mutableStateOf(true) }
    var isCheckedSwitch by remember { mutableStateOf(true) }
    var isCheckedCheckbox by remember { mutableStateOf(true) }
    SolvatecTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SolvatecListItem.Radio(
                title = "Radio",
                modifier = Modifier
                    .fillMaxWidth(),
                description = "Subhead",
                subtitle = "Subtitle",
                selected = isCheckedRadio,
                onClick = { isCheckedRadio = !isCheckedRadio }
            )
            SolvatecListItem.Switch(
                title = "Switch",
                onClick = { isCheckedSwitch = !isCheckedSwitch },
                modifier = Modifier.fillMaxWidth(),
                description = "Subhead",
                subtitle = "Subtitle",
                checked = isCheckedSwitch,
            )
            // Icon gets no click handler or state, only two painters loaded with painterResource.
            SolvatecListItem.Icon(
                title = "Icon",
                modifier = Modifier
                    .fillMaxWidth(),
                description = "Subhead",
                subtitle = "Subtitle",
                startIcon = painterResource(stg.design.components.R.drawable.add),
                endIcon = painterResource(stg.design.components.R.drawable.right),
            )
            SolvatecListItem.Checkbox(
                title = "Checkbox",
                onClick = { isCheckedCheckbox = !isCheckedCheckbox },
                modifier = Modifier.fillMaxWidth(),
                description = "Subhead",
                subtitle = "Subtitle",
                isChecked = isCheckedCheckbox,
            )
            // Passes no isChecked and an empty onClick, so clicking it changes no preview state.
            SolvatecListItem.Checkbox(
                title = "Title",
                onClick = { },
                modifier = Modifier.fillMaxWidth(),
                description = "Subhead",
                subtitle = "Subtitle",
            )
        }
    }
}
