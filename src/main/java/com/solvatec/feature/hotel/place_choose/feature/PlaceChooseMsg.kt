/*
 * Common supertype shared by the feature's external and internal message hierarchies.
 */
package com.solvatec.feature.hotel.place_choose.feature

sealed interface PlaceChooseMsg
