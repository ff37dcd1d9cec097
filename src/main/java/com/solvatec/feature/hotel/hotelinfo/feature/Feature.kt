/*
 * Builds the store parameters for the hotel info screen from three parts: a start step, an update
 * and the one effect handler. The start step reuses a restored state or builds a fresh one from
 * the arguments. The update routes external and internal messages to their own updaters and throws
 * on any other message type.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.feature.hotel.HotelFeatureScope
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A restored state keeps all its fields except operation, and the arguments only fill a state
 * built from scratch. With null hotelInfo and no restored state, the result is preparing plus one
 * GetHotelInfo effect. With non-null hotelInfo, the result is success(Unit) and no effect.
 */
internal fun hotelInfoFeatureParams(
    title: String,
    hotelId: Int,
    isBottomPanelAllowed: Boolean,
    closeIndicator: HotelInfoCloseIndicator,
    subTitle: String?,
    hotelInfo: HotelStaticInfoResponse?,
    openedReason: HotelFeatureScope.HotelInfoFeature.OpenReason,
    effectHandler: EffectHandler<HotelInfoEffect, HotelInfoInternalMsg>
): StoreParams<HotelInfoState, HotelInfoMsg, HotelInfoEffect> = StoreParams(
    Start { maybeState ->
        val state: HotelInfoState = maybeState?.copy(
            operation = Operation.preparing().takeUnless { maybeState.hotelStaticInfoResponse != null } ?: Operation.success(Unit),
        ) ?: HotelInfoState(
            hotelId = hotelId,
            title = title,
            subTitle = subTitle,
            isBottomPanelAllowed = isBottomPanelAllowed,
            closeIndicator = closeIndicator,
            hotelStaticInfoResponse = hotelInfo,
            operation = Operation.preparing().takeUnless { hotelInfo != null } ?: Operation.success(Unit),
            openedReason = openedReason,
        )
        // The fetch uses the hotelId argument, not the hotelId of a restored state.
        val effect = HotelInfoEffect.GetHotelInfo(
            hotelId = hotelId,
        )
        // The request runs only when the state holds no hotel info. The check uses the resulting
        // state, so a restored screen whose info was not kept fetches again.
        state to setOfNotNull(effect.takeIf { state.hotelStaticInfoResponse == null })
    },
    Update { msg, state ->
        when (msg) {
            is HotelInfoExternalMsg -> externalUpdater(msg, state)
            is HotelInfoInternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    setOf(effectHandler),
)
