/*
 * Nine values, one for each ordered pairing of address, airport and station endpoints.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

enum class TransferType {
  ADDRESS_ADDRESS,
  ADDRESS_AIRPORT,
  ADDRESS_STATION,

  AIRPORT_ADDRESS,
  AIRPORT_STATION,
  AIRPORT_AIRPORT,

  STATION_ADDRESS,
  STATION_AIRPORT,
  STATION_STATION
}
