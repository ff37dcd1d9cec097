package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R

// Travel policy warning: a boxed column with a clickable handle, the warning title,
// the message and the two action buttons.
@Composable
internal fun TravelPolicyWarning(
    message: String,
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The handle is a 36 by 4 dp tap target drawn as a 1 dp line. Tapping it does the
                // same as the go-back button.
                Divider(
                    modifier = Modifier
                        .width(36.dp)
                        .height(4.dp)
                        .clickable { onConfirm() },
                    thickness = 1.dp,
                    color = SolvatecTheme.colors.tertiary
                )
            }
            Spacer(8.dp)
            Text(
                text = stringResource(R.string.air_indirect_route_travel_policy_error),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4
            )
            Spacer(8.dp)
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Justify,
                style = SolvatecTheme.typography.body
            )
            Spacer(20.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight 1f, so they split the row width equally once the 10 dp
                // gap is taken out.
                SolvatecOutlinedButton(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    content = { Text(text = stringResource(id = R.string.air_go_back)) }
                )

                // This is the foundation Spacer that takes a Modifier, not the design-system
                // Spacer(dp) used between the texts above.
                Spacer(Modifier.width(10.dp))

                // Continue runs onClose first and then onConfirm, so onClose has already run when
                // onConfirm is called. Go back and the handle call only onConfirm.
                SolvatecUnelevatedButton(
                    onClick = { onClose();onConfirm() },
                    modifier = Modifier.weight(1f),
                    content = { Text(text = stringResource(id = R.string.air_continue)) }
                )
            }
        }
    }
}
