package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R

// Draws the indirect route section of the air search result: a divider handle
// that calls onClose when clicked, the title, the description lines and the
// bulleted notes.
@Composable
private fun IndirectRouteContent(onClose: () -> Unit) {
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // fillMaxWidth is what lets Arrangement.Center put the handle in the middle. Without
            // it the row wraps the divider and nothing is centred.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {

                // The whole close gesture is on this divider, and clickable comes after width and
                // height, so the tap area is only the 30 by 2 dp handle.
                Divider(
                    modifier = Modifier
                        .width(30.dp)
                        .height(2.dp)
                        .clickable {
                            onClose()
                        },
                    thickness = 1.dp,
                    color = SolvatecTheme.colors.tertiary,
                )
            }
            Spacer(8.dp)
            Text(
                text = stringResource(R.string.air_indirect_route_title),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4,
            )

            Spacer(8.dp)

            // Justify stretches every line except the last to the full width, which is why each
            // paragraph fills the width.
            Text(
                text = stringResource(R.string.air_indirect_route_description1),
                modifier = Modifier.fillMaxWidth(),
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Justify,
            )
            Spacer(8.dp)
            Text(
                text = stringResource(R.string.air_indirect_route_description2),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body,
                textAlign = TextAlign.Justify,
            )
            // The start padding of 8 dp indents the notes from the paragraphs above. There is no
            // Spacer before this column, so the first note follows the second description
            // directly.
            Column(
                modifier = Modifier.padding(start = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // CenterVertically aligns the bullet with the middle of the text block, so when a
                // note wraps over several lines the dot sits beside the middle line, not the
                // first.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With a null contentDescription, accessibility services skip the bullet and
                    // read only the note text.
                    Icon(
                        modifier = Modifier.size(4.dp),
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null
                    )
                    Spacer(8.dp)
                    // The Row measures its children in order, so fillMaxWidth here only takes the
                    // width left after the 4 dp bullet and the spacer.
                    Text(
                        text = stringResource(R.string.air_indirect_route_description3),
                        modifier = Modifier.fillMaxWidth(),
                        style = SolvatecTheme.typography.body,
                        textAlign = TextAlign.Justify,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.size(4.dp),
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null
                    )
                    Spacer(8.dp)
                    Text(
                        text = stringResource(R.string.air_indirect_route_description4),
                        modifier = Modifier.fillMaxWidth(),
                        style = SolvatecTheme.typography.body,
                        textAlign = TextAlign.Justify,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.size(4.dp),
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null
                    )
                    Spacer(8.dp)
                    Text(
                        text = stringResource(R.string.air_indirect_route_description5),
                        modifier = Modifier.fillMaxWidth(),
                        style = SolvatecTheme.typography.body,
                        textAlign = TextAlign.Justify,
                    )
                }
            }
            Spacer(8.dp)
            // Like the notes, this text sets no explicit colour, unlike the title and the first
            // two descriptions.
            Text(
                text = stringResource(R.string.air_indirect_route_description6),
                modifier = Modifier.fillMaxWidth(),
                style = SolvatecTheme.typography.body,
                textAlign = TextAlign.Justify,
            )
        }
    }
}
