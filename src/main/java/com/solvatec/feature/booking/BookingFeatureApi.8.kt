package com.solvatec.feature.booking

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalRequest
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalValidateResponse
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectExternalMsg
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectMsg
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectState
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectViewState
import com.solvatec.feature.booking.approval.reject.ui.ApprovalRejectUi
import com.solvatec.feature.booking.bidselection.feature.BidSelectionExternalMsg
import com.solvatec.feature.booking.bidselection.feature.BidSelectionMsg
import com.solvatec.feature.booking.bidselection.feature.BidSelectionState
import com.solvatec.feature.booking.bidselection.feature.BidSelectionViewState
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoExternalMsg
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoMsg
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoState
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoViewState
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoExternalMsg
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoMsg
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoState
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope

/**
 * The nested feature classes are not inner, so they cannot reach this delegated scope.
 */
class BookingFeatureApi(delegate: CoroutineScope) : CoroutineScope by delegate {
    /**
     * State is saved through ApprovalRejectState.serializer() under "FEATURE_STATE", so it can be
     * restored with the component. Reusing that key in BidSelection does not clash, because each
     * feature gets its own ComponentContext.
     */
    class ApprovalRejectFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ApprovalRejectState, ApprovalRejectMsg, ApprovalRejectViewState, ApprovalRejectExternalMsg>,
    ) : Store<ApprovalRejectViewState, ApprovalRejectExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = ApprovalRejectState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        bundleKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        @Composable
        fun Render() {
            // The feature passes itself as the Store, so the UI reads view state and sends
            // external messages through this same instance.
            ApprovalRejectUi(this)
        }
    }

    class BidSelection(
        componentContext: ComponentContext,
        featureParams: FeatureParams<BidSelectionState, BidSelectionMsg, BidSelectionViewState, BidSelectionExternalMsg>,
    ) : Store<BidSelectionViewState, BidSelectionExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        stateSerializer = BidSelectionState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        bundleKey = "FEATURE_STATE",
        featureParams = featureParams,
    ) {
        sealed class OutputEvent {
            /**
             * Carries the chosen request together with its validation result, so the receiver gets
             * both at once.
             */
            data class SaveBid(val selectedBid: ApprovalRequest, val violation: TravelApprovalValidateResponse) : OutputEvent()
            data object Close : OutputEvent()
        }
    }

    /**
     * No stateSerializer or bundleKey is passed here, unlike ApprovalRejectFeature and
     * BidSelection, so this feature's state is not saved through a serializer of its own.
     */
    class CancellationInfo(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CancellationInfoState, CancellationInfoMsg, CancellationInfoViewState, CancellationInfoExternalMsg>,
    ) : Store<CancellationInfoViewState, CancellationInfoExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        sealed class OutputEvent {
            data object Close : OutputEvent()
            data class OpenLink(val link: String) : OutputEvent()
        }
    }

    /**
     * Like CancellationInfo, this passes no stateSerializer or bundleKey, so its state is not
     * saved through a serializer of its own.
     */
    class CartCancellationInfo(
        componentContext: ComponentContext,
        featureParams: FeatureParams<CartCancellationInfoState, CartCancellationInfoMsg, CartCancellationInfoViewState, CartCancellationInfoExternalMsg>,
    ) : Store<CartCancellationInfoViewState, CartCancellationInfoExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        sealed class OutputEvent {
            /**
             * additionalText may be null.
             */
            data class OpenCancellationServiceInfo(
                val needRequest: Boolean,
                val additionalText: String?,
                val item: BookingItemPartResponse
            ) : OutputEvent()
            data object Close : OutputEvent()
        }
    }

}
