package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.DocumentModel
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.RussianPassportSeriesAndNumberVisualTransformation
import stg.design.components.components.menu.InformationBlock
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

@Composable
fun SkeletonLoading() {
    Column(
        modifier = Modifier
            .background(color = DesignSystemTheme.colors.surface.highLight)
            .fillMaxSize()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Five placeholder cards in total, this one plus four from the loop below, each holding
        // one bar with no inner padding.
        SolvatecCards.Primary(contentPadding = PaddingValues(0.dp)) {
            SkeletonTextRow()
        }
        repeat(4) {
            SolvatecCards.Primary(contentPadding = PaddingValues(0.dp)) {
                SkeletonTextRow()
            }
        }
    }
}
@Composable
fun SkeletonTextRow(modifier: Modifier = Modifier) {
    // Clip comes before background so the fill is drawn inside the circle shape, which turns the
    // 12dp-high bar into a pill with fully rounded ends; reversing the order would paint a plain
    // rectangle.
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .height(12.dp)
            .clip(CircleShape)
            .background(DesignSystemTheme.colors.surface.light)
    )
}
@Composable
fun Failure(
    title: String,
    description: String,
    onRetry: () -> Unit
) {

    val scrollState = rememberScrollState()
    // Vertical scrolling keeps the retry button reachable when the message and button are taller
    // than the available height.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            SolvatecInformers.EmptyMessage(
                title = title,
                description = description,
                information = InformationIcon.EmptyMessage.ALERT
            )

            Spacer(32.dp)

            SolvatecButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                clickableText = stringResource(com.solvatec.core.presentation.R.string.retry),
                buttonSize = ButtonSizes.Primary.Large,
                onClick = onRetry
            )
        }
    }
}
/**
 * Lowercase because it returns a value instead of emitting UI; it is composable only so
 * stringResource can be called.
 */
@Composable
private fun russianPassport(
    passport: DocumentModel.RussianPassport
) = InformationBlock.InfoBlockContent(
    headerName = stringResource(R.string.sw_employees_ru_passport),
    headerIcon = InformationBlock.IconInfo(resId = R.drawable.passport_rus),
    items = listOf(
        InformationBlock.InfoBlockContent.Item(
            infoMessage = passport.seriesAndNumber,
            mask = RussianPassportSeriesAndNumberVisualTransformation(),
            messageDescription = stringResource(R.string.sw_employees_number)
        )
    )
)
