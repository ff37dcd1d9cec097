/*
 * Declares the flight certificate price as a top-level Float constant.
 */
package com.solvatec.feature.booking.common

const val FlightCertificatePrice = 400f
