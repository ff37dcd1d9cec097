/*
 * Maps each TripServicePartResponse subtype to its matching Type constant through an extension
 * property.
 */
package com.solvatec.core.network.common.dto

/**
 * The when is an expression with no else branch, so it must cover every subtype. Adding a subtype
 * breaks compilation until a branch for it is added here.
 */
val TripServicePartResponse.type: TripServicePartResponse.Type
    get() =
        when (this) {
            is TripServicePartResponse.AeroExpress -> TripServicePartResponse.Type.AEROEXPRESS
            is TripServicePartResponse.Air -> TripServicePartResponse.Type.AIR
            is TripServicePartResponse.Custom -> TripServicePartResponse.Type.CUSTOM
            is TripServicePartResponse.Hotel -> TripServicePartResponse.Type.HOTEL
            is TripServicePartResponse.Train -> TripServicePartResponse.Type.TRAIN
            is TripServicePartResponse.Transfer -> TripServicePartResponse.Type.TRANSFER
            is TripServicePartResponse.TaxiVoucher -> TripServicePartResponse.Type.TAXI_VOUCHER
        }
