/*
 * Bundles a store's params with the transforms a connector applies to its state and to incoming
 * messages. The private constructor, together with the copy that ConsistentCopyVisibility makes
 * private too, leaves the companion's invoke as the way to build one, and that is where
 * ExternalMsg gets bounded by Msg. ViewState is out and ExternalMsg is in, so an instance can be
 * used at a wider view-state type or a narrower message type.
 */
package io.github.quarito.keemun.core.connector

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A store's params together with what a connector shows of it: viewStateTransform turns its state
 * into the view state, and externalMessageTransform turns a message from outside into its Msg.
 *
 * The type itself leaves ExternalMsg unbounded, so a connector generic in Msg can name its own
 * external message type; building one (the companion's invoke) requires ExternalMsg to be a Msg.
 */
@ConsistentCopyVisibility
public data class FeatureParams<State, Msg, out ViewState, in ExternalMsg> private constructor(
    public val storeParams: StoreParams<State, Msg, *>,
    public val viewStateTransform: StateTransform<State, ViewState>,
    public val externalMessageTransform: (ExternalMsg) -> Msg,
) {
    public companion object {
        /**
         * The default identity transform type-checks only because ExternalMsg is a subtype of Msg.
         */
        public operator fun <State, Msg, ViewState, ExternalMsg : Msg> invoke(
            storeParams: StoreParams<State, Msg, *>,
            viewStateTransform: StateTransform<State, ViewState>,
            externalMessageTransform: (ExternalMsg) -> Msg = { it },
        ): FeatureParams<State, Msg, ViewState, ExternalMsg> =
            FeatureParams(storeParams, viewStateTransform, externalMessageTransform)
    }
}

/**
 * Works like the companion's invoke with the identity message transform, with the view transform
 * under the name stateTransform.
 */
public fun <State, Msg, ViewState, ExternalMsg : Msg> FeatureParams(
    storeParams: StoreParams<State, Msg, *>,
    stateTransform: StateTransform<State, ViewState>,
): FeatureParams<State, Msg, ViewState, ExternalMsg> = FeatureParams(storeParams, stateTransform, { it })

/**
 * The view state is the store state itself.
 */
public fun <State, Msg, ExternalMsg : Msg> FeatureParams(
    storeParams: StoreParams<State, Msg, *>,
): FeatureParams<State, Msg, State, ExternalMsg> = FeatureParams(storeParams, { it }, { it })
