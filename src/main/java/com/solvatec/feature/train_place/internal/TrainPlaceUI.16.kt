package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_place.R
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import java.util.Locale

// Service information section of the train place screen: the car number,
// and the list of services with dividers.
@Composable
private fun ServiceInformation(state: PlaceViewState) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A short 30x3 dp bar centred at the top of the section.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Divider
            Divider(
                modifier = Modifier
                    .width(30.dp)
                    .height(3.dp),
                color = SolvatecTheme.colors.stroke,
            )
        }

        Spacer(8.dp)

        // The car number is inserted as the format argument of the string resource, so the
        // resource must contain a placeholder for it.
        Text(
            text = stringResource(R.string.train_place_car_info, state.carNumber),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )

        Spacer(16.dp)

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
        )

        Spacer(16.dp)

        Text(
            text = stringResource(R.string.train_place_services),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h7,
        )

        Spacer(16.dp)

        // Each name is lowercased with no locale, then only its first character is title-cased
        // with the device locale, so "WI-FI" shows as "Wi-fi".
        state.services.forEach { service ->
            val curserviceUI = service.lowercase()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

            Text(
                text = curserviceUI,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body2,
            )

            // Services are compared by value, not by position, so an entry equal to the last one
            // also gets no divider after it. With ["A", "B", "A"], only "B" is followed by a
            // divider. An empty list draws nothing.
            if (service != state.services.lastOrNull()) {
                Spacer(8.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke,
                )

                Spacer(8.dp)
            }
        }
    }
}
