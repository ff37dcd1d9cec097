package com.solvatec.feature.booking

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsExternalMsg
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsMsg
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsState
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsViewState
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesExternalMsg
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesMsg
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesState
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesViewState
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeExternalMsg
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeMsg
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeState
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeViewState
import com.solvatec.feature.booking.pricechanged.store.PriceChangedExternalMsg
import com.solvatec.feature.booking.pricechanged.store.PriceChangedMsg
import com.solvatec.feature.booking.pricechanged.store.PriceChangedState
import com.solvatec.feature.booking.pricechanged.store.PriceChangedViewState
import com.solvatec.feature.booking.pricechanged.ui.PriceChangedUi
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveExternalMsg
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveMsg
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveState
import com.solvatec.feature.booking.tags_select.feature.TagsSelectExternalMsg
import com.solvatec.feature.booking.tags_select.feature.TagsSelectMsg
import com.solvatec.feature.booking.tags_select.feature.TagsSelectState
import com.solvatec.feature.booking.tags_select.feature.TagsSelectViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine scope calls on this object are delegated to a ComponentCoroutineScope created once per
 * instance, so all feature factories here share that one scope.
 */
@Suppress("TooManyFunctions")
public class BookingFeatureApi(
    private val coreDepsResolver: CoreDepsResolver,
    private val policyStorage: PolicyStorage,
    private val locationApi: LocationApi,
    private val inAppNotificationService: InAppNotificationService,
    private val getAuthorizedRepositoryProvider: (ComponentContext) -> AuthorizedRepository,
) : CoroutineScope by ComponentCoroutineScope() {

    /**
     * Unlike SelectEmployee, TagsSelectComponent and TransferDetails, no state serializer is
     * passed here, so this connector is built from featureParams alone.
     */
    public class PriceChangedFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<PriceChangedState, PriceChangedMsg, PriceChangedViewState, PriceChangedExternalMsg>,
    ) : Store<PriceChangedViewState, PriceChangedExternalMsg> by io.github.quarito.keemun.decompose.KeemunComponentConnector(featureParams) {

        /**
         * Passes this component itself as the store, so the UI reads the view state from the same
         * connector that owns the feature.
         */
        @Composable
        public fun Render(): Unit = PriceChangedUi(store = this)
    }

    /**
     * The public Store type exposes only the view state and external messages. Internal state and
     * messages stay inside featureParams, and the same split holds for every feature class here.
     */
    public class SchemeApprove(
        context: ComponentContext,
        featureParams: FeatureParams<SchemeApproveState, SchemeApproveMsg, SchemeApprovalViewState, SchemeApproveExternalMsg>,
    ) : Store<SchemeApprovalViewState, SchemeApproveExternalMsg> by io.github.quarito.keemun.decompose.KeemunComponentConnector(featureParams)

    public class SearchEmployees(
        context: ComponentContext,
        featureParams: FeatureParams<SearchEmployeesState, SearchEmployeesMsg, SearchEmployeesViewState, SearchEmployeesExternalMsg>,
    ) : Store<SearchEmployeesViewState, SearchEmployeesExternalMsg> by io.github.quarito.keemun.decompose.KeemunComponentConnector(featureParams)

    // State is saved across recreation via its serializer.
    public class SelectEmployee(
        context: ComponentContext,
        featureParams: FeatureParams<SelectEmployeeState, SelectEmployeeMsg, SelectEmployeeViewState, SelectEmployeeExternalMsg>,
    ) : Store<SelectEmployeeViewState, SelectEmployeeExternalMsg> by io.github.quarito.keemun.decompose.KeemunComponentConnector(
        stateSerializer = SelectEmployeeState.serializer(),
        featureParams = featureParams,
    )

    public enum class Source {
        ApprovalRecipient,
        Booking,
        ApprovalSender,
    }

    public class TagsSelectComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TagsSelectState, TagsSelectMsg, TagsSelectViewState, TagsSelectExternalMsg>,
    ) : Store<TagsSelectViewState, TagsSelectExternalMsg> by io.github.quarito.keemun.decompose.KeemunComponentConnector(
        stateSerializer = TagsSelectState.serializer(),
        featureParams = featureParams,
    ) {

        /**
         * Sealed for the same reason as the transfer events: every consumer's `when` must cover
         * each event.
         */
        public sealed class OutputEvent {
            public data class UpdateCurrentTags(val selectedTags: List<TagDto>) : OutputEvent()
        }
    }

    public class TransferDetails(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TransferDetailsState, TransferDetailsMsg, TransferDetailsViewState, TransferDetailsExternalMsg>,
    ) : Store<TransferDetailsViewState, TransferDetailsExternalMsg> by io.github.quarito.keemun.decompose.KeemunComponentConnector(
        stateSerializer = TransferDetailsState.serializer(),
        featureParams = featureParams,
    ) {

        /**
         * Sealed, so a `when` over these events can be exhaustive, and adding a new event makes
         * every such `when` fail to compile until it handles the new case.
         */
        public sealed class OutputEvent {

            /**
             * As data objects, Close and UpdateCartData compare equal by type alone and print
             * their names in toString.
             */
            public data object Close : OutputEvent()

            public data class SendNotification(val message: InAppNotificationService.Message) : OutputEvent()

            public data object UpdateCartData : OutputEvent()

            /**
             * Carries the update as the request body type, so the receiver gets data ready to
             * send.
             */
            public data class UpdateTransferDetails(val data: BookingTransferUpdateBody) : OutputEvent()
        }
    }
}
