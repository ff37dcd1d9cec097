package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.expense_detail.R

/**
 * Draws the top bar: back button at the start, centered title, and optional attached-files and
 * scanner actions at the end.
 */
@Composable
private fun TopAppBarUi(
    title: String,
    icScannerAvailable: Boolean,
    isAttachedFilesVisible: Boolean,
    attachedFilesBadgeText: String?,
    onNavigationClick: () -> Unit,
    onScannerClick: () -> Unit,
    onAttachedFilesClick: () -> Unit,
) {
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp,
    ) {
        // Navigation button, centered title and trailing actions are layered in one box.
        Box(modifier = Modifier.height(48.dp)) {
            Row(
                modifier = Modifier.fillMaxHeight(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This row only fills the height, so it wraps the back button at the start.
                IconButton(onClick = onNavigationClick) {
                    SolvatecImage(
                        modifier = Modifier.size(SolvatecIcon.Size.M),
                        resId = R.drawable.ic_return,
                    )
                }
            }
            // The title row fills the whole box, so the title is centered across the full bar
            // width whatever buttons are shown on either side.
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.subTitle1,
                )
            }
            // Drawn last, this row sits above the title. End arrangement with 16dp end padding
            // pins the actions to the right edge.
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 16.dp),
            ) {
                if (isAttachedFilesVisible) {
                    // Actions are fixed at 24dp with no spacing, so they sit side by side.
                    IconButton(
                        onClick = onAttachedFilesClick,
                        modifier = Modifier.size(24.dp),
                    ) {
                        AttachedFilesBadge(text = attachedFilesBadgeText)
                    }
                }
                // Placed after the attached-files button, so the scanner is rightmost when both
                // show.
                if (icScannerAvailable) {
                    IconButton(
                        onClick = onScannerClick,
                        modifier = Modifier.size(24.dp),
                    ) {
                        SolvatecImage(
                            modifier = Modifier.size(SolvatecIcon.Size.M),
                            resId = R.drawable.ic_scanner,
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun TopAppBarPreview() {
    TopAppBarUi(
        title = "Редактирование",
        icScannerAvailable = true,
        isAttachedFilesVisible = true,
        attachedFilesBadgeText = "1",
        onNavigationClick = {},
        onScannerClick = {},
        onAttachedFilesClick = {},
    )
}
