package com.solvatec.feature.booking

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.analytics.feature.AnalyticsExternalMsg
import com.solvatec.feature.booking.analytics.feature.AnalyticsMsg
import com.solvatec.feature.booking.analytics.feature.AnalyticsState
import com.solvatec.feature.booking.analytics.feature.AnalyticsViewState
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectMsg
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectState
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectViewState
import com.solvatec.feature.booking.analytics_select.feature.AnalyticsSelectExternalMsg
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveExternalMsg
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveMsg
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveState
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveViewState
import com.solvatec.feature.booking.approval.approve.ui.ApprovalApproveUi
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientMsg
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientState
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
import com.solvatec.feature.booking.approval.recipient.ui.ApprovalRecipientUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Coroutines launched on this object run in the passed scope and are cancelled with it. The holder
 * owns no lifecycle of its own.
 */
public class BookingFeatureApi(
    coroutineScope: CoroutineScope,
) : CoroutineScope by coroutineScope {

    /**
     * Only AnalyticsSelectExternalMsg can be dispatched from outside. AnalyticSelectMsg stays
     * inside the connector built from featureParams.
     */
    public class AnalyticSelectComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AnalyticSelectState, AnalyticSelectMsg, AnalyticSelectViewState, AnalyticsSelectExternalMsg>,
    ) : Store<AnalyticSelectViewState, AnalyticsSelectExternalMsg> {
        // The feature state is saved under the "FEATURE_STATE" key and started lazily.
        private val delegate = KeemunComponentConnector(
            componentContext = componentContext,
            stateSerializer = AnalyticSelectState.serializer(),
            depsStartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            stateSerializationKey = "FEATURE_STATE",
            featureParams = featureParams,
        )

        /**
         * A getter rather than a stored field, so every read goes to the delegate's current flow.
         */
        override val state: StateFlow<AnalyticSelectViewState> get() = delegate.state
        override val scope: CoroutineScope get() = delegate.scope

        override fun dispatch(msg: AnalyticsSelectExternalMsg) {
            delegate.dispatch(msg)
        }

        /**
         * The suspending form of dispatch, for callers that must stay in a coroutine until the
         * delegate's call returns.
         */
        override suspend fun syncDispatch(msg: AnalyticsSelectExternalMsg) {
            delegate.syncDispatch(msg)
        }

        sealed class OutputEvent {
            /**
             * Both values are nullable, so a null newValue is a valid event and is passed on as
             * is. currentValue travels with it, so the receiver gets both values in one event.
             */
            data class UpdateCurrentAnalytic(
                val analytic: AnalyticsItem,
                val newValue: Long?,
                val currentValue: Long?,
            ) : OutputEvent()
        }
    }

    public class AnalyticsComponent(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AnalyticsState, AnalyticsMsg, AnalyticsViewState, AnalyticsExternalMsg>,
    ) : Store<AnalyticsViewState, AnalyticsExternalMsg> {
        /**
         * This reuses the "FEATURE_STATE" key of the other components, so each component must get
         * its own ComponentContext. Two serializing components on one context would register the
         * same key twice.
         */
        private val delegate = KeemunComponentConnector(
            componentContext = componentContext,
            stateSerializer = AnalyticsState.serializer(),
            depsStartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            stateSerializationKey = "FEATURE_STATE",
            featureParams = featureParams,
        )

        override val state: StateFlow<AnalyticsViewState> get() = delegate.state
        override val scope: CoroutineScope get() = delegate.scope

        override fun dispatch(msg: AnalyticsExternalMsg) {
            delegate.dispatch(msg)
        }

        override suspend fun syncDispatch(msg: AnalyticsExternalMsg) {
            delegate.syncDispatch(msg)
        }

        sealed class InputEvent {
            /**
             * The fields match AnalyticSelectComponent.OutputEvent.UpdateCurrentAnalytic one for
             * one, so that output can be copied into this input field by field.
             */
            data class UpdateAnalyticValue(
                val analytic: AnalyticsItem,
                val newValue: Long?,
                val currentValue: Long?,
            ) : InputEvent()

            /**
             * Carries a whole list of tags, which may be empty, rather than a single change.
             */
            data class UpdateTags(
                val newTags: List<TagDto>,
            ) : InputEvent()
        }
    }

    /**
     * Unlike the two analytics components, this one also renders its own UI.
     */
    public class ApprovalApproveFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ApprovalApproveState, ApprovalApproveMsg, ApprovalApproveViewState, ApprovalApproveExternalMsg>,
    ) : Store<ApprovalApproveViewState, ApprovalApproveExternalMsg> {
        private val delegate = KeemunComponentConnector(
            componentContext = componentContext,
            stateSerializer = ApprovalApproveState.serializer(),
            depsStartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            stateSerializationKey = "FEATURE_STATE",
            featureParams = featureParams,
        )

        @Composable
        public fun Render() {
            // Passes this component, so the UI reads state from the same store it dispatches to.
            ApprovalApproveUi(component = this)
        }

        override val state: StateFlow<ApprovalApproveViewState> get() = delegate.state
        override val scope: CoroutineScope get() = delegate.scope

        override fun dispatch(msg: ApprovalApproveExternalMsg) {
            delegate.dispatch(msg)
        }

        override suspend fun syncDispatch(msg: ApprovalApproveExternalMsg) {
            delegate.syncDispatch(msg)
        }
    }

    public class ApprovalRecipientFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ApprovalRecipientState, ApprovalRecipientMsg, ApprovalRecipientViewState, ApprovalRecipientExternalMsg>,
    ) : Store<ApprovalRecipientViewState, ApprovalRecipientExternalMsg> {
        // This feature keeps no saved state, so no serializer is passed.
        private val delegate = KeemunComponentConnector(
            componentContext = componentContext,
            depsStartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
            featureParams = featureParams,
        )

        @Composable
        public fun Render() {
            ApprovalRecipientUi(component = this)
        }

        override val state: StateFlow<ApprovalRecipientViewState> get() = delegate.state
        override val scope: CoroutineScope get() = delegate.scope

        override fun dispatch(msg: ApprovalRecipientExternalMsg) {
            delegate.dispatch(msg)
        }

        override suspend fun syncDispatch(msg: ApprovalRecipientExternalMsg) {
            delegate.syncDispatch(msg)
        }
    }
}
