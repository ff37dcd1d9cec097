package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so every subtype lives in this package and module, and a `when` over it with no else
 * branch must list each one; adding a subtype breaks such `when` expressions until they handle it.
 * Fare keys match its PascalCase property names, while PriceDetails and Route rename theirs with
 * SerialName. Only IsTicketChangeable and IsTicketChangeableAfterDeparture have defaults, so they
 * alone may be absent from the input; other absent keys fail decoding.
 */
sealed class TripDetailService {

    // авиабилет
    @Serializable
    data class AirService(
        val fare: Fare,
        // цена перелёта
        val priceDetails: PriceDetails,
        // линии основного маршрута
        val route: Route,
    ) : TripDetailService() {

        // тариф
        @Serializable
        data class Fare(
            // название тарифа
            val Name: String?,
            // входит в тариф сумка в каюту
            val IsCarryonIncluded: FareStatus?,
            // места ручной клади
            val CarryonPlaces: String?,
            // входит в тариф багаж
            val IsBaggageIncluded: FareStatus?,
            // места багажа
            val BaggagePlaces: String?,
            // можно ли купить авиабагаж
            val CanBuyBaggage: FareStatus?,
            // возможен ли возврат билета
            val IsTicketRefundable: FareStatus?,
            // можно ли сделать возврат после вылета
            val IsTicketRefundableAfterDeparture: FareStatus?,
            // можно ли сделать обмен действующего билета
            val IsTicketChangeable: FareStatus? = null,
            // можно ли сделать обмен билета после вылета
            val IsTicketChangeableAfterDeparture: FareStatus? = null,
            // можно ли выбрать место при регистрации
            val CanRegistrationSeat: FareStatus?,
            // включены ли услуги бизнес-зала
            val IsBusinessHallIncluded: FareStatus?,
            // включен ли доступ в интернет
            val HaveInternetAccess: FareStatus?,
            // включена ли приоритетная регистрация
            val IsPriorityRegistration: FareStatus?,
            // включена ли приоритетная выдача багажа
            val IsPriorityBaggageReception: FareStatus?,
            // деталировка бонуса авиакомпании
            val AirlineBonusInformation: String?,
            // возможно ли повышение тарифа
            val CanUpgradeRate: FareStatus?
        )

        // информация о ценах
        @Serializable
        data class PriceDetails(
            // итоговая цена
            @SerialName("Total")
            val total: Float,
        )

        // маршрут
        @Serializable
        data class Route(
            // продолжительность перелёта маршрута
            @SerialName("Duration")
            val duration: Int,
            // сегменты маршрута
            @SerialName("Segments")
            val segments: List<Segment>,
        )
    }
}
