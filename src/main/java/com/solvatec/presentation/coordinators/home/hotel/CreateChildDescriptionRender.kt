/*
 * Wraps a hotel info feature as a composable lambda; invoking it draws that feature's hotel
 * description.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

internal class CreateChildDescriptionRender(
    private val feature: HotelFeatureScope.HotelInfoFeature
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        feature.HotelDescriptionRender()
    }
}
