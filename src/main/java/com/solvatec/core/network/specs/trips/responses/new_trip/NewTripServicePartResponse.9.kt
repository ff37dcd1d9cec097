package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
@JsonClassDiscriminator("serviceType")
public sealed class NewTripServicePartResponse {
  /**
   * selectedSeat and baggage fall back to null when missing. checkInDate and checkOutDate have no
   * default, so by default their keys must be present, even if null.
   */
  @Serializable
  @SerialName("AirAdditionalService")
  public data class AirAdditionalService(
    public val airTripItemId: Long,
    public val name: String,
    @Serializable(LocalDateTimeISO8601Serializer::class)
    public val reservationDate: LocalDateTime,
    public val type: Int,
    public val travellerId: Int,
    public val ticketNumber: String,
    public val emdNumber: String,
    public val selectedSeat: SelectedSeat? = null,
    public val baggage: BaggageInfo? = null,
    @Serializable(LocalDateTimeISO8601Serializer::class)
    public val checkInDate: LocalDateTime?,
    @Serializable(LocalDateTimeISO8601Serializer::class)
    public val checkOutDate: LocalDateTime?,
    public val segments: List<Segment>
  ) : NewTripServicePartResponse() {
    @Serializable
    public data class BaggageInfo(
      public val weight: String
    )
  }
}
