package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body1
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.mark
import com.solvatec.core.design_system.common.placeBottom
import com.solvatec.core.design_system.common.placeDefault
import com.solvatec.core.design_system.common.placeUp
import com.solvatec.core.design_system.common.subTitle4
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.PlaceType
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import com.solvatec.feature.train_place.internal.feature.Validate

@Composable
internal fun TrainListPlaceView(
    state: PlaceViewState,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(14.dp)
        // Entries are laid out two per row. With an odd count the last row holds one entry, and
        // its weight keeps it at half width. An empty list draws no rows, only the spacers and the
        // button.
        state.places.tariff.chunked(2).forEach { rowPlaces ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The fixed 16.dp spacer after each entry is measured first. The weighted entries
                // then split the remaining width equally.
                rowPlaces.forEach { place ->
                    Row(
                        modifier = Modifier.weight(.5f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The first element of the value pair selects the marker colour, and the
                        // second is the text shown beside the label.
                        Box(
                            modifier = Modifier
                                .background(
                                    color = when (place.value.first) {
                                        PlaceType.UP -> SolvatecTheme.colors.placeUp
                                        PlaceType.BOTTOM -> SolvatecTheme.colors.placeBottom
                                        PlaceType.ALL -> SolvatecTheme.colors.mark
                                        PlaceType.DEFAULT -> SolvatecTheme.colors.placeDefault
                                    }
                                )
                                .size(12.dp)
                                .clip(RoundedCornerShape(2.dp))
                        )
                        Spacer(4.dp)
                        Text(
                            text = when (place.value.first) {
                                PlaceType.UP -> stringResource(
                                    R.string.train_place_seat_up
                                )

                                PlaceType.BOTTOM -> stringResource(R.string.train_place_seat_bottom)
                                PlaceType.ALL -> stringResource(R.string.train_place_seat_all)
                                PlaceType.DEFAULT -> stringResource(R.string.train_place_seat_default)
                            },
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body2,
                        )
                        Spacer(4.dp)

                        // Invalid entries are marked twice: the text switches to the accent colour
                        // and an attention icon follows.
                        Text(
                            text = place.value.second,
                            color = if (place is Validate.Invalid) SolvatecTheme.colors.text.accent
                            else SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.subTitle4
                        )
                        if (place is Validate.Invalid) {
                            Spacer(8.dp)
                            Icon(
                                painter = painterResource(id = R.drawable.attention_travel_policy_02),
                                contentDescription = null,
                                tint = SolvatecTheme.colors.accent
                            )
                        }
                    }
                    Spacer(16.dp)
                }
            }
        }
        Spacer(16.dp)
        SolvatecOutlinedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The icon is decorative; the button label next to it carries the meaning.
            Icon(
                painter = painterResource(id = R.drawable.solvatec_train_icon),
                contentDescription = null,
                tint = SolvatecTheme.colors.text.primary
            )
            // This is fully qualified because the imported design-system Spacer has the same
            // simple name. This one takes a Modifier to give a horizontal gap.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(
                    id = R.string.train_place_button_label
                ),
                style = SolvatecTheme.typography.body1,
            )
        }
    }
}
