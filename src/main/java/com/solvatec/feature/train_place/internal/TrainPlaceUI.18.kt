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
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.button4
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_place.R
import java.util.Locale

// Travel policy warning: a handle bar, the warning text with dividers and
// spacers, a continue button and a cancel row, all laid out in a box.

@Composable
private fun TravelPolicyWarning(message: String, onContinue: () -> Unit, onCancel: () -> Unit) {
    // wrapContentSize lets the warning take only the height its content needs.
    Box(modifier = Modifier.wrapContentSize().padding(12.dp),contentAlignment = Alignment.TopStart) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The handle bar doubles as a dismiss control. It draws a 1dp line, but the tap
                // area is the full 36x4dp box.
                Divider(
                    modifier = Modifier
                        .width(36.dp)
                        .height(4.dp)
                        .clickable { onCancel() },
                    color = SolvatecTheme.colors.tertiary,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )
            }
            Spacer(8.dp)
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.train_place_indirect_route_travel_policy_error),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4
            )
            Spacer(8.dp)
            // The caller's message is the only varying text, shown justified under the fixed title
            // from resources.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = message,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body,
                textAlign = TextAlign.Justify
            )
            Spacer(19.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke
            )
            Spacer(16.dp)
            // Continue runs onContinue first and then onCancel, so proceeding with the booking
            // also dismisses the warning.
            SolvatecUnelevatedButton(
                onClick = {
                    onContinue()
                    onCancel()
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The no-argument uppercase() is also locale-invariant, so both buttons capitalize
                // the same way on every device.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Продолжить бронирование".uppercase(),
                    style = SolvatecTheme.typography.button,
                    color = SolvatecTheme.colors.background.primary,
                    textAlign = TextAlign.Center,
                )
            }
            // The whole 32dp-high, full-width row is clickable, not just the text, which gives
            // cancel a larger tap target.
            Row(
                modifier = Modifier.height(32.dp).fillMaxWidth().clickable { onCancel() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Locale.ROOT keeps the uppercase result independent of the device locale, for
                // example for a Turkish dotted i.
                val cancel = stringResource(R.string.train_place_cancel).uppercase(Locale.ROOT)
                Text(
                    modifier = Modifier.fillMaxWidth(), text = cancel,
                    color = SolvatecTheme.colors.text.accent,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.button4
                )
            }
        }
    }
}
