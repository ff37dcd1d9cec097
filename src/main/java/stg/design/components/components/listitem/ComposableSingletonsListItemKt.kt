package stg.design.components.components.listitem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Preview content: radio list items with and without sub title and sub header,
 * each shown unchecked, checked and disabled.
 */
internal val lambda1: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title",
                enabled = true,
                selected = false,
            )
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title",
                enabled = true,
                selected = true,
            )
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title (Disabled)",
                enabled = false,
                selected = false,
            )
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title",
                subtitle = "Sub title",
                enabled = true,
                selected = false,
            )
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title",
                subtitle = "Sub title",
                enabled = true,
                selected = true,
            )
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title (Disabled)",
                subtitle = "Sub title",
                enabled = false,
                selected = false,
            )
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title",
                description = "Sub header",
                subtitle = "Sub title",
                enabled = true,
                selected = false,
            )
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title",
                description = "Sub header",
                subtitle = "Sub title",
                enabled = true,
                selected = true,
            )
            SolvatecListItem.Radio(
                onClick = {},
                title = "Title (Disabled)",
                description = "Sub header",
                subtitle = "Sub title",
                enabled = false,
                selected = false,
            )
        },
    )
}
