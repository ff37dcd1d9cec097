package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

// This part of the file holds the bottom bar: a divider, an optional attention notice
// and a primary button whose label is swapped for a loader while saving.
@Composable
private fun BottomBar(
    text: String,
    reportDataError: EmployeeDetailsViewState.Content.Success.ReportData.EmployeeNumberError?,
    isEnable: Boolean,
    savingLoading: Boolean,
    onSaveButtonClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth()
            .background(DesignSystemTheme.colors.surface.white),
    ) {
        // This sits at the top edge, inside the Column's 16.dp padding.
        SolvatecOthers.Divider(
            modifier = Modifier.align(Alignment.TopCenter)
        )

        Column(
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.Center)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The notice and its spacer appear only for a non-null error, so no gap is left above
            // the button when there is none. It cannot be closed, so it stays while the error is
            // set.
            reportDataError?.let { error ->
                SolvatecInformers.Attention(
                    description = listOf(error.description),
                    title = error.title,
                    isClosable = false
                )

                Spacer(16.dp)
            }

            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                size = ButtonSizes.Primary.Large,
                isEnable = isEnable,
                onClick = onSaveButtonClick
            ) {
                // While saving, the loader replaces the label. The enabled state still comes only
                // from isEnable.
                when (savingLoading) {
                    true -> SolvatecLoaderes.Circular(color = DesignSystemTheme.colors.surface.white)
                    // The weight with fill = false lets a long label shrink to the width left in
                    // the button and ellipsize on one line, while a short label keeps its natural
                    // width.
                    false -> Text(
                        modifier = Modifier.weight(fill = false, weight = 1f),
                        text = text,
                        style = DesignSystemTheme.typography.paragraphM,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
