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
                onCheckedChange = {},
                title = "Title",
                enabled = true,
                checked = false,
            )
            SolvatecListItem.Radio(
                onCheckedChange = {},
                title = "Title",
                enabled = true,
                checked = true,
            )
            SolvatecListItem.Radio(
                onCheckedChange = {},
                title = "Title (Disabled)",
                enabled = false,
                checked = false,
            )
            SolvatecListItem.Radio(
                onCheckedChange = {},
                title = "Title",
                subTitle = "Sub title",
                enabled = true,
                checked = false,
            )
            SolvatecListItem.Radio(
                onCheckedChange = {},
                title = "Title",
                subTitle = "Sub title",
                enabled = true,
                checked = true,
            )
            SolvatecListItem.Radio(
                onCheckedChange = {},
                title = "Title (Disabled)",
                subTitle = "Sub title",
                enabled = false,
                checked = false,
            )
            SolvatecListItem.Radio(
                onCheckedChange = {},
                title = "Title",
                subHeader = "Sub header",
                subTitle = "Sub title",
                enabled = true,
                checked = false,
            )
            SolvatecListItem.Radio(
                onCheckedChange = {},
                title = "Title",
                subHeader = "Sub header",
                subTitle = "Sub title",
                enabled = true,
                checked = true,
            )
            SolvatecListItem.Radio(
                onCheckedChange = {},
                title = "Title (Disabled)",
                subHeader = "Sub header",
                subTitle = "Sub title",
                enabled = false,
                checked = false,
            )
        },
    )
}
