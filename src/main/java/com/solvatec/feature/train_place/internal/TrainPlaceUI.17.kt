package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.PlaceViewState

// Draws the coupe information block: the section price, the
// choose-coupe button and the cancel row, laid out in boxes and columns.
@Composable
private fun AllCoupeInformation(
    carIndex: Int,
    sectionIndex: Int,
    state: PlaceViewState,
    onChooseClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
   // Both indexes must be valid for this scheme, or indexing throws before anything is drawn. The
   // price is read once and shown in two places, the price row and the choose button.
   val price = state.scheme.carInfo.levels[carIndex].sections[sectionIndex].value.price
    Box(modifier = Modifier
        .wrapContentSize()
        .padding(16.dp), contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // A short 30x3dp bar, kept in its own full-width Row so that Arrangement.Center
                // can center it.
                Divider(
                    modifier = Modifier
                        .width(30.dp)
                        .height(3.dp),
                    color = SolvatecTheme.colors.stroke
                )

            }
            Spacer(size = 8.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = stringResource(id = R.string.train_place_sold_coupe),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h5
                )

            }
            Spacer(size = 16.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke
            )
            Spacer(size = 16.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.train_place_all_coupe),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Justify,
                    style = SolvatecTheme.typography.body2
                )
            }
            Spacer(size = 12.dp)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.train_place_price),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h7
                    )
                }
                // This Row is measured after the label, so fillMaxWidth takes only the width left
                // over. Arrangement.End then pushes the price to the right edge, opposite the
                // label.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = price,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.body2
                    )
                }
            }
            Spacer(size = 19.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke
            )
            Spacer(size = 16.dp)
            SolvatecUnelevatedButton(onClick = { onChooseClick.invoke() }, modifier = Modifier.fillMaxWidth()) {
                // The price is passed as a format argument, so the string resource needs a
                // matching placeholder. The whole formatted result is uppercased, including the
                // price text.
                Text(text = stringResource(
                    id = R.string.train_place_choose_coupe,
                    price
                ).uppercase())
            }
            // clickable comes after height and fillMaxWidth, so the whole full-width 32dp strip is
            // the tap target for cancel, not just the text.
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth()
                    .clickable { onCancelClick.invoke() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The text also fills the width and is centered itself; without fillMaxWidth, the
                // Row's Start arrangement would push it to the left.
                Text(
                    text = stringResource(id = R.string.train_place_choose_cancel).uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.accent,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.button4
                )
            }
        }
    }


}
