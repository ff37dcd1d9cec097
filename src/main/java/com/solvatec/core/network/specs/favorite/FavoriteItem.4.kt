package com.solvatec.core.network.specs.favorite

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class FavoriteItem {
  /**
   * Air is the discriminator value that picks this subclass when a FavoriteItem is decoded.
   * Renaming it stops existing payloads from matching.
   */
  @SerialName(value = "Air")
  @Serializable
  public class Air(
    private val id: Long,
  ) : FavoriteItem() {
    @Serializable
    public class Route {
      @Serializable
      public class SegmentBase {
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
   * Hotel is the discriminator value for this subclass.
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
  ) : FavoriteItem()
}
