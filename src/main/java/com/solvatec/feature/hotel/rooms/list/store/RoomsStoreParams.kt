package com.solvatec.feature.hotel.rooms.list.store

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * The screen store parameters.
 * The preparing to open the screen is carried out in the [Start] effect.
 *
 * The behavior of the [Update] function depends on the type of [RoomsMsg],
 * so [RoomsExternalMsg] and [RoomsInternalMsg] are handled by separate update functions.
 *
 * @param effectHandler The implementation of effect handler (dependencies).
 */
internal fun roomsStoreParams(
    hotelId: Long,
    hotelName: String,
    searchInfo: SearchByRegionInfo,
    redesignEnable: Boolean,
    openedReason: HotelFeatureScope.HotelInfoFeature.OpenReason,
    effectHandler: EffectHandler<RoomsEffect, RoomsInternalMsg>,
): StoreParams<RoomsState, RoomsMsg, RoomsEffect> {
    // When a previous state is passed in, its rooms, policy id and other fields are kept, and only
    // roomsOperation goes back to Preparing, because rates are fetched again and the account is
    // observed again on every start. Any message that is neither external nor internal fails the
    // update with an error.
    return StoreParams(
        start = Start { oldState ->
            val initialState by lazy {
                // Built lazily, so only when there is no previous state. Rooms start empty and the
                // policy id starts null.
                RoomsState(
                    hotelId = hotelId,
                    hotelName = hotelName,
                    searchInfo = searchInfo,
                    travelPolicyId = null,
                    redesignEnable = redesignEnable,
                    rooms = emptyList(),
                    roomsOperation = Operation.Preparing,
                    openedReason = openedReason,
                )
            }
            (oldState?.copy(roomsOperation = Operation.Preparing) ?: initialState) to setOf(
                RoomsEffect.FetchRates(hotelId = hotelId, info = searchInfo),
                RoomsEffect.ObserveAccount,
            )
        },
        update = Update { msg, state ->
            when (msg) {
                is RoomsExternalMsg -> roomsExternalUpdate(msg, state)
                is RoomsInternalMsg -> roomsInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
