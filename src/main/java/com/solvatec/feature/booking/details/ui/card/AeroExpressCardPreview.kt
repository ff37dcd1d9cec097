/*
 * Shows AeroExpressCard in a design preview, fed one fixed AeroExpressData value and an empty
 * callback that does nothing when invoked.
 */
package com.solvatec.feature.booking.details.ui.card

import androidx.compose.runtime.Composable

import com.solvatec.feature.booking.details.feature.ViewState

@ComponentPreviews
@Composable
private fun AeroExpressCardPreviewContent() {
    // The tariff holds an embedded newline, so the preview shows a two-paragraph description.
    val data = ViewState.ServiceData.AeroExpressData(
        name = "Аэроэкспресс (Стандарт)",
        departureDate = "01 июня 2023",
        tariff = "Поездка от 1 июня в вагоне стандартного класса без гарантированного посадочного места по любому маршруту Аэроэкспресса.\nВ случае изменения планов вы можете воспользоваться билетом в течение 30 суток, начиная с выбранной даты."
    )
    AeroExpressCard(data, {})
}
