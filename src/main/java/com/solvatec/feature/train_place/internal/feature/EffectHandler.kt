/*
 * Runs the side effects of the train place screen: each PlaceEffect either becomes a TrainSpec
 * call whose result is dispatched back into the store as a PlaceInternalMsg, or, for
 * SendOutputEvent, is handed straight to the output callback. Place and cart responses travel on
 * as raw Either values. A schema response is first flattened into PlaceState.Schema by the private
 * map extension, so the reducer sees null instead of a failure.
 */
package com.solvatec.feature.train_place.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.train.TrainSpec
import com.solvatec.core.network.specs.train.responses.TrainSchemaResponse
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.either.take

/**
 * The output callback is the only way events leave the feature; no message is dispatched for
 * SendOutputEvent, so the store never sees those events again.
 */
internal fun placeEffectHandler(service: TrainSpec, output: (PlaceOutputEvent) -> Unit) =
    EffectHandler<PlaceEffect, PlaceInternalMsg> { effect, dispatch ->
        when (effect) {
            is PlaceEffect.Places -> {
                // The car is identified by all four ids carried in the effect, and the whole
                // Either is dispatched as is, so success and failure both reach the reducer
                // through Places.
                val response = service.places(
                    searchId = effect.searchId,
                    trainId = effect.trainId,
                    carNum = effect.carNum,
                    carId = effect.carId,
                )
                dispatch(PlaceInternalMsg.Places(response))
            }

            is PlaceEffect.Schema -> {
                val response = service.schema(effect.body)
                // Unlike the other calls, the failure detail is dropped here. Each copied place
                // gets PlaceType UP for "up", BOTTOM for "bottom" and DEFAULT for any other
                // string. Sex, tariff and selectPlaces start empty, and both refund flags start
                // false.
                dispatch(PlaceInternalMsg.Scheme(response.map()))
            }

            is PlaceEffect.ToCart -> {
                val response = service.toCart(effect.body)
                // The cart result keeps its NetworkResponseFailure, so the exact error stays
                // available to the reducer.
                dispatch(PlaceInternalMsg.ToCartResult(response))
            }

            is PlaceEffect.SendOutputEvent -> {
                // Forwarding happens inside the handler and dispatches nothing, so this branch
                // leaves the state untouched.
                output(effect.event)
            }
        }
    }

// Converts a successful schema response into state; a failure yields null.
private fun Either<NetworkResponseFailure, TrainSchemaResponse>.map() = rightOrNull()?.let { schema ->
    PlaceState.Schema(
        carImage = schema.carImage,
        carInfo = PlaceState.Schema.CarInfo(
            levels = schema.carInfo.levels.map { level ->
                PlaceState.Schema.CarInfo.Level(
                    count = level.count,
                    sections = level.sections.map { section ->
                        PlaceState.Schema.CarInfo.Level.Section(
                            css = PlaceState.Schema.CarInfo.Level.Section.Css(
                                height = section.css.height,
                                left = section.css.left,
                                top = section.css.top,
                                width = section.css.width,
                            ),
                            number = section.number,
                            sex = emptyList(),
                            places = section.places.map { place ->
                                PlaceState.Schema.CarInfo.Level.Section.Place(
                                    alwaysDisabled = place.alwaysDisabled,
                                    css = PlaceState.Schema.CarInfo.Level.Section.Css(
                                        height = place.css.height,
                                        left = place.css.left,
                                        top = place.css.top,
                                        width = place.css.width,
                                    ),
                                    disabled = place.disabled,
                                    number = place.number,
                                    selected = place.selected,
                                    tariff = emptyList(),
                                    type = when (place.type) {
                                        "up" -> PlaceType.UP
                                        "bottom" -> PlaceType.BOTTOM
                                        else -> PlaceType.DEFAULT
                                    },
                                )
                            }
                        )
                    }
                )
            },
            type = schema.carInfo.type,
        ),
        type = schema.type,
        nonRefundable = false,
        enableRefund = false,
        selectPlaces = emptyList()
    )
}
