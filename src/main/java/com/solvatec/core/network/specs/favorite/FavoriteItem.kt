/*
 * Serializable models for a user's favorite items: air trips, hotels, trains and transfers,
 * decoded as one sealed hierarchy whose subclass is chosen by its @SerialName. Each subclass nests
 * its own helper types, such as routes and segments, hotel amenities and transfer places. Custom
 * serializers turn second counts into Duration values and read dates either as ISO 8601 text or as
 * timestamps.
 */
package com.solvatec.core.network.specs.favorite

import com.solvatec.core.network.common.dto.AirClass
import kotlin.time.Duration
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.DurationSerializerFromSeconds
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import kotlinx.serialization.ExperimentalSerializationApi
import stg.datetime.serialization.LocalDateTimeTimestampSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import stg.datetime.serialization.fallback
import com.solvatec.core.network.common.dto.TransferPlaceType
import com.solvatec.core.network.common.mapping.OptionalSerializable

@Serializable
sealed class FavoriteItem {
    /**
     * Duration is read as whole seconds and lastTripDate as ISO 8601 text, and every property is
     * required because none has a default.
     */
    @SerialName("Air")
    @Serializable
    data class Air(
        @SerialName("Class")
        val airClass: AirClass,
        @SerialName("IsDirect")
        val isDirect: Boolean,
        @SerialName("Duration")
        @Serializable(DurationSerializerFromSeconds::class)
        val duration: Duration,
        @SerialName("Id")
        val id: Long,
        @SerialName("LastTripDate")
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val lastTripDate: LocalDateTime,
        @SerialName("Routes")
        val routes: List<Route>,
    ) : FavoriteItem() {
        /**
         * Inside Air, the name AirPort resolves to this two-field class rather than
         * FavoriteItem.AirPort, so Route.arrival and Route.departure expect only Code and Name.
         */
        @Serializable
        data class AirPort(
            @SerialName("Code")
            val code: String,
            @SerialName("Name")
            val name: String,
        )
        /**
         * One leg of the trip with its own duration in seconds, an ISO 8601 date, endpoints and an
         * ordered segment list.
         */
        @Serializable
        data class Route(

            @SerialName("Duration")
            @Serializable(DurationSerializerFromSeconds::class)
            val duration: Duration,

            @SerialName("Date")
            @Serializable(LocalDateTimeISO8601Serializer::class)
            val date: LocalDateTime,

            @SerialName("Arrival")
            val arrival: AirPort,

            @SerialName("Departure")
            val departure: AirPort,

            @SerialName("Segments")
            val segments: List<SegmentBase>,

            ) {
            @Serializable
            data class SegmentBase(
                val aircraftName: String,

                val arrivalAirport: Airport,

                val arrivalCity: String,

                val arrivalCountry: String,

                @Serializable(LocalDateTimeTimestampSerializer::class) val arrivalTime: LocalDateTime,

                val departureAirport: Airport,

                val departureCity: String,

                val departureCountry: String,

                @Serializable(LocalDateTimeTimestampSerializer::class) val departureTime: LocalDateTime,

                val marketingAirline: AirLine,

                val operatingAirline: AirLine,

                val flightNumber: String,

                @Serializable(DurationSerializerFromSeconds::class)
                val changeDuration: Duration,

                ) {
        /**
         * The ID may be null, but Name must be present.
         */
        @Serializable
        public data class AirLine(
          @SerialName(value = "ID")
          public val id: String?,
          @SerialName(value = "Name")
          public val name: String,
        )
        @Serializable
        public data class Airport(
          @SerialName(value = "ID")
          public val id: String?,
          @SerialName(value = "Name")
          public val name: String,
        )
            }
        }
    }

    /**
     * This class is nested in FavoriteItem but does not extend it, so it is never picked by the
     * discriminator; its keys are the property names.
     */
    @Serializable
    data class AirPort(
        val code: String,
        val city: String,
        val cityCode: String,
        val country: String,
        val countryCode: String,
        val name: String,
    )

    /**
     * Like AirPort above, this is not a FavoriteItem subclass, and segment fields do not use it
     * because their own nested Airport is closer in scope.
     */
    @Serializable
    data class Airport(
        val code: String,
        val name: String,
        val shortName: String,
    )

    /**
     * Segment fields resolve AirLine to the class nested in SegmentBase, not to this one.
     */
    @Serializable
    data class AirLine(
        val code: String,
        val name: String,
        val shortName: String,
    )

  /**
   * Hotel properties are read under their Kotlin names, while the nested Amenities keys are
   * capitalized, so the two naming styles must be kept apart.
   */
  @SerialName(value = "Hotel")
  @Serializable
  public data class Hotel(
    public val classificatorId: Long,
    public val name: String,
    public val address: String,
    public val latitude: Double,
    public val longitude: Double,
    public val distanceFromCenter: Double,
    public val stars: Int,
    public val amenities: Amenities,
    public val type: String,
    public val isSmartHotel: Boolean,
    public val regionId: Long,
  ) : FavoriteItem() {
        /**
         * Seven required flags; a missing key makes decoding fail because none has a default.
         */
        @Serializable
        data class Amenities(
            @SerialName("Bath")
            val bath: Boolean,
            @SerialName("Breakfast")
            val breakfast: Boolean,
            @SerialName("Meal")
            val meal: Boolean,
            @SerialName("Fitness")
            val fitness: Boolean,
            @SerialName("Internet")
            val internet: Boolean,
            @SerialName("Parking")
            val parking: Boolean,
            @SerialName("Pool")
            val pool: Boolean
        )
  }

    /**
     * Train is a plain class, so equality is by identity. trainName defaults to an empty string
     * when its key is absent, and travelTime stays unparsed text.
     */
    @SerialName("Train")
    @Serializable
    class Train(
        val arrivalDate: Date,
        val arrivalDateLocal: Date,
        val codeStationFrom: String,
        val codeStationTo: String,
        val departureDate: Date,
        val departureDateLocal: Date,
        val providerName: String,
        val stationFrom: String,
        val stationTo: String,
        val trainId: Int,
        val trainName: String = "",
        val trainNumber: String,
        val trainNumberLocal: String,
        val travelTime: String
    ) : FavoriteItem() {
        /**
         * Date and time arrive as two separate strings and are not parsed into date types.
         */
        @Serializable
        data class Date(
            @SerialName("Date") val date: String,
            @SerialName("Time") val time: String,
        )
    }

    /**
     * The class is read under Class through NullableSerializer, so it may be null; capacity,
     * models and places are required.
     */
    @Serializable
    @SerialName("Transfer")
    data class Transfer(
        @Serializable(with = CarClass.Companion.NullableSerializer::class)
        @SerialName("Class") val transferClass: CarClass?,
        @SerialName("Capacity") val capacity: Int,
        @SerialName("Models") val models: List<String>,
        @SerialName("Places") val places: Places,
    ) : FavoriteItem() {
        @Serializable
        enum class CarClass {
            @SerialName("Standart") STANDARD,
            @SerialName("Comfort") COMFORT,
            @SerialName("Business") BUSINESS,
            @SerialName("Minivan") MINIVAN,
            @SerialName("MiniBus") MINIBUS,
            @SerialName("Executive") EXECUTIVE;

            companion object {
                // Nullable CarClass serializer wrapped with the default fallback.
                object NullableSerializer : KSerializer<CarClass?> by CarClass.serializer().nullable.fallback(null)
            }
        }

    

        /**
         * Both endpoints are required.
         */
        @Serializable
        data class Places(
            @SerialName("StartPlace")
            val startPlace: Place,

            @SerialName("FinishPlace")
            val finishPlace: Place
        )

        @Serializable
        data class Place(
            @SerialName("Address")
            val address: String,

            @SerialName("Type")
            val type: OptionalSerializable<TransferPlaceType>,

            @SerialName("Coordinates")
            val coordinates: Coordinates
        ) {
            /**
             * Latitude and longitude stay as strings here, unlike the Double coordinates of Hotel,
             * so callers must parse them.
             */
            @Serializable
            data class Coordinates(

                @SerialName("Latitude")
                val latitude: String,

                @SerialName("Longitude")
                val longitude: String
            )
        }
    }
}
