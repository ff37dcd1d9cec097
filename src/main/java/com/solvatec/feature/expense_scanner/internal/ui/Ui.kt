/*
 * Renders the expense scanner screen: a full-screen QR scanner, an optional loading indicator, a
 * close icon and, while the state holds an error text, a bottom dialog with a retry button. The
 * screen reads isLoadingVisible and errorText from the component's state flow. Every user action
 * leaves as an ExternalMsg dispatched to the component. Retry is the one exception, because it
 * also calls resumeDecode on the scanner controller directly.
 */
package com.solvatec.feature.expense_scanner.internal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomDialog
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.core.qr_scanner.QrScannerUi
import com.solvatec.feature.expense_scanner.R
import com.solvatec.feature.expense_scanner.internal.Component
import com.solvatec.feature.expense_scanner.internal.feature.ExternalMsg

@Composable
internal fun Ui(
    component: Component,
) {
    // Delegating through collectAsState means each read gets the latest emitted state, and every
    // new emission recomposes this screen.
    val state by component.state.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The controller returned here stays tied to this composition, and the retry button uses
        // it later to resume decoding. Scanned results and the scanner's own close action are
        // forwarded only as messages, so the component decides what happens next.
        val controller = QrScannerUi(
            modifier = Modifier.fillMaxSize(),
            onClose = {
                component.dispatch(ExternalMsg.Close)
            },
            onQrScanned = {
                component.dispatch(ExternalMsg.QrCodeScanned(it))
            },
        )
        // Children of a Box draw in order, so the indicator appears on top of the scanner.
        if (state.isLoadingVisible) {
            SolvatecProgressIndicator()
        }
        // This inner full-size, padded Box pins the close icon to the top-left corner, while the
        // outer Box centres the scanner and the indicator.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Tapping this icon dispatches the same Close message as the scanner's onClose
            // callback, so both close paths behave the same way.
            Image(
                imageVector = ImageVector.vectorResource(id = CoreR.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .clickable { component.dispatch(ExternalMsg.Close) }
            )
        }
        // The dialog exists only while errorText is non-null, so the state must clear errorText to
        // dismiss it.
        state.errorText?.let { errorText ->
            BottomDialog {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = errorText,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h3,
                    )
                    Spacer(16.dp)
                    // Each tap first dispatches NewScan to the component and then resumes decoding
                    // on the scanner controller.
                    SolvatecOutlinedButton(
                        onClick = {
                            component.dispatch(ExternalMsg.NewScan)
                            controller.resumeDecode()
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(
                            text = stringResource(R.string.expense_scanner_try_again_action),
                            color = SolvatecTheme.colors.text.accent,
                            style = SolvatecTheme.typography.button1,
                        )
                    }
                }
            }
        }
    }
}
