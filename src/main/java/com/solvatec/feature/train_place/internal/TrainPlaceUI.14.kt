package com.solvatec.feature.train_place.internal

import androidx.compose.runtime.Composable
import com.solvatec.feature.train_place.internal.feature.InfoType
import com.solvatec.feature.train_place.internal.feature.PlaceViewState

// Picks the content shown for the selected info type.
@Composable
private fun IndirectRouteContent(
    state: PlaceViewState,
    type: InfoType,
    onBuyClick: (place: Int, section: Int, level: Int) -> Unit,
    onChooseCoupe: () -> Unit,
    onRefundInfo: () -> Unit,
    onFindOther: () -> Unit
) {
    when (type) {
        InfoType.Train -> TrainInformation(state = state)
        InfoType.Service -> ServiceInformation(state = state)
        // Refund content is drawn without the view state.
        InfoType.Refund -> RefundInformation()
        is InfoType.AllCoupe -> {
            // The buy callback always reports the place, section and level carried by this
            // AllCoupe type, ignoring anything the coupe view passes back.
            AllCoupeInformation(
                type.level,
                type.section,
                state,
                { onBuyClick(type.place, type.section, type.level) },
                onChooseCoupe
            )
        }

        InfoType.TravelPolicy -> {
            // The warning comes from the current state on each recomposition.
            val warning = state.travelPolicyWarning
            TravelPolicyWarning(
                warning,
                { onRefundInfo() },
                onFindOther
            )
        }
    }
}
